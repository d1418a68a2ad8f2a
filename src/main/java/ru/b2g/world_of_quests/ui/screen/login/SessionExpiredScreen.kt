/*
 * Shows a session-expired screen by passing fixed title and description text to LoggedOutScreen
 * along with the navigation controller. Three previews each wrap the screen in a separate Koin
 * application that binds a mock ILoginViewModel in a default, error or loading state.
 */
package ru.b2g.world_of_quests.ui.screen.login

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import org.jetbrains.compose.ui.tooling.preview.Preview
import org.koin.compose.KoinIsolatedContext
import org.koin.dsl.bind
import org.koin.dsl.koinApplication
import org.koin.dsl.module

@Composable
fun SessionExpiredScreen(navController: NavController = rememberNavController()) {
    LoggedOutScreen(
        title = "Сессия истекла",
        description = "Требуется повторный вход в приложение.",
        navController = navController
    )
}

@Composable
@Preview
fun SessionExpiredScreenPreview() {
    // The isolated context serves Koin lookups inside this block from this application only, so
    // any ILoginViewModel requested there resolves to the mock.
    KoinIsolatedContext(
        context = koinApplication {
            modules(module {
                // A factory builds a new mock on each request. The parameters passed to it are
                // ignored.
                factory<ILoginViewModel> { params -> MockLoginViewModel() } bind ILoginViewModel::class
            })
        }
    ) {
        SessionExpiredScreen()
    }
}

@Preview
@Composable
fun ErrorSessionExpiredScreenPreview() {
    KoinIsolatedContext(
        context = koinApplication {
            modules(module {
                // This mock carries an error message, so the preview shows the failed-login state.
                factory<ILoginViewModel> { params ->
                    MockLoginViewModel(
                        _errorMessage = "Invalid username or password."
                    )
                } bind ILoginViewModel::class
            })
        }
    ) {
        SessionExpiredScreen()
    }
}

@Preview
@Composable
fun LoadingSessionExpiredScreenPreview() {
    KoinIsolatedContext(
        context = koinApplication {
            modules(module {
                // This mock starts with loading set to true.
                factory<ILoginViewModel> { params -> MockLoginViewModel(_loading = true) } bind ILoginViewModel::class
            })
        }
    ) {
        SessionExpiredScreen()
    }
}
