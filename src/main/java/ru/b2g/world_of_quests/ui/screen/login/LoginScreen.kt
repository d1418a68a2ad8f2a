/*
 * Renders the login screen. It gets an ILoginViewModel from Koin and observes its loading, error
 * and authenticated flows, and the button starts the platform auth flow. The auth launcher's
 * callback passes either a response or an exception back to the view model. When authenticated
 * emits true, a LaunchedEffect navigates to quest selection and drops Login from the back stack.
 * Three previews run the screen in isolated Koin contexts, each with a MockLoginViewModel
 * configured for the default, error or loading state.
 */
package ru.b2g.world_of_quests.ui.screen.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import co.touchlab.kermit.Logger
import org.koin.compose.KoinIsolatedContext
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import ru.b2g.world_of_quests.core.auth.rememberAuthFlowLauncher
import ru.b2g.world_of_quests.getPlatformContext
import ru.b2g.world_of_quests.ui.screen.Screen
import ru.b2g.world_of_quests.ui.theme.AppTheme

@Composable
fun LoginScreen(
    navController: NavController = rememberNavController()
) {
    val dimens = AppTheme.dimens

    // koinViewModel resolves the instance from whatever Koin context is current, so the previews
    // below can swap in a mock without changing this composable.
    val viewModel = koinViewModel<ILoginViewModel>()

    val context = getPlatformContext()

    val isLoading by viewModel.loading.collectAsState()
    val error by viewModel.errorMessage.collectAsState()
    // This state is read only to disable the button; navigation is driven separately by the effect
    // below, which collects the same flow.
    val authenticated by viewModel.authenticated.collectAsState()

    // Keyed on Unit, so collection starts once when the screen enters composition and is not
    // restarted on recomposition. It reacts to every emission of authenticated but navigates only
    // on true values.
    LaunchedEffect(Unit) {
        viewModel.authenticated.collect { isAuthenticated ->
            if (isAuthenticated) {
                val nextScreen = Screen.QuestSelection.id
                Logger.i {
                    "Authenticated as ${viewModel.authenticatedSubject}, routing to '$nextScreen'."
                }
                navController.navigate(nextScreen) {
                    // Popping up to Login inclusively removes the login destination, so Back from
                    // quest selection does not return to this screen.
                    popUpTo(Screen.Login.id) { inclusive = true }
                }
            }
        }
    }

    // Exactly one branch runs per callback. If the response is non-null it wins even when an
    // exception is also present, and if both are null the callback does nothing.
    val launcher =
        rememberAuthFlowLauncher { response, ex ->
            if (response != null) {
                viewModel.handleAuthorizationResponse(response)
            } else if (ex != null) {
                viewModel.handleAuthorizationException(ex)
            }
        }

    Scaffold(
        modifier = Modifier.fillMaxSize()
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(dimens.spacing.md),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val accentColor = MaterialTheme.colorScheme.primary
            val welcomeText = buildAnnotatedString {
                append("Добро пожаловать\n")
                // The non-breaking spaces keep "в" and "Мир квестов!" together, so the line breaks
                // only at the explicit newline.
                append("в\u00A0")
                withStyle(style = SpanStyle(color = accentColor, fontWeight = FontWeight.Bold)) {
                    append("Мир\u00A0квестов!")
                }
            }

            Text(
                text = welcomeText,
                style = MaterialTheme.typography.headlineMedium,
                modifier = Modifier.padding(bottom = dimens.spacing.md),
                textAlign = TextAlign.Center
            )

            // Helper text
            Text(
                text = "Нажмите \"Продолжить\", чтобы авторизоваться и перейти к квестам.",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.secondary,
                modifier = Modifier.padding(bottom = dimens.spacing.xl),
                textAlign = TextAlign.Center
            )

            // Error message
            error?.let {
                // The card exists only while errorMessage holds a non-null string, so clearing the
                // message in the view model removes it.
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = dimens.spacing.md),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.errorContainer
                    )
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = it,
                            color = MaterialTheme.colorScheme.onErrorContainer,
                            modifier = Modifier.padding(dimens.spacing.md),
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }

            // The button is disabled while a login is in progress and after authentication
            // succeeds. This stops a second startLogin call during an active flow or in the moment
            // before navigation leaves the screen.
            Button(
                onClick = {
                    viewModel.startLogin(context, launcher)
                },
                enabled = !isLoading && !authenticated,
                modifier = Modifier.fillMaxWidth()
            ) {
                // While loading, a spinner and a small gap are placed before the label; the button
                // is disabled at the same time.
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(dimens.iconSizes.button),
                        color = MaterialTheme.colorScheme.onPrimary
                    )
                    Spacer(modifier = Modifier.width(dimens.spacing.sm))
                }

                Text(
                    text = "Продолжить",
                    style = MaterialTheme.typography.titleMedium
                )
            }
        }
    }
}

@Preview
@Composable
fun SuccessLoginScreenPreview(
) {
    // The isolated Koin application is visible only inside this block, so koinViewModel within
    // LoginScreen resolves the mock rather than the app's global modules.
    KoinIsolatedContext(
        context = koinApplication {
            modules(
                module {
                    viewModel<ILoginViewModel> { MockLoginViewModel() } bind ILoginViewModel::class
                },
            )
        }
    ) {
        // LoginScreen falls back to its default rememberNavController, because the preview
        // supplies no NavController.
        LoginScreen()
    }
}

@Preview
@Composable
fun ErrorLoginScreenPreview(
) {
    KoinIsolatedContext(
        context = koinApplication {
            modules(
                module {
                    viewModel<ILoginViewModel> {
                        // A non-null message makes the error card render beneath the helper text.
                        MockLoginViewModel(
                            _errorMessage = "Неправильное имя пользователя или пароль."
                        )
                    } bind ILoginViewModel::class
                },
            )
        }
    ) {
        LoginScreen()
    }
}

@Preview
@Composable
fun LoadingLoginScreenPreview(
) {
    KoinIsolatedContext(
        context = koinApplication {
            modules(
                module {
                    viewModel<ILoginViewModel> {
                        // With loading set to true, the preview shows the spinner inside a
                        // disabled button.
                        MockLoginViewModel(
                            _loading = true
                        )
                    } bind ILoginViewModel::class
                },
            )
        }
    ) {
        LoginScreen()
    }
}
