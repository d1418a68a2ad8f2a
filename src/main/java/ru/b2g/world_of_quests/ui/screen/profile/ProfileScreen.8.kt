package ru.b2g.world_of_quests.ui.screen.profile

import androidx.compose.runtime.Composable
import org.koin.compose.KoinIsolatedContext
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import ru.b2g.world_of_quests.ui.preview.PreviewUsers
import ru.b2g.world_of_quests.ui.state.UiState
import ru.b2g.world_of_quests.ui.theme.ThemeController

@DefaultPreviews
@Composable
fun ProfileScreenShowingChangePasswordBottomSheetPreview() {
    // Each preview builds its own isolated Koin application, so these definitions never touch a
    // global container and the three previews cannot share state.
    KoinIsolatedContext(
        koinApplication {
            modules(module {
                single { ThemeController(PreviewThemePreferenceRepository()) }
                // The mock is declared under IProfileViewModel, so resolving that interface
                // returns it instead of a real view model.
                viewModel<IProfileViewModel> {
                    MockProfileViewModel(
                        UiState.success(PreviewUsers.nb),
                        isShowingChangePasswordBottomSheet = true
                    )
                } bind IProfileViewModel::class
            })
        }
    ) { ProfileScreen() }
}

@DefaultPreviews
@Composable
fun ProfileScreenShowingChangePasswordBottomSheetLoadingPreview() {
    KoinIsolatedContext(
        koinApplication {
            modules(module {
                single { ThemeController(PreviewThemePreferenceRepository()) }
                viewModel<IProfileViewModel> {
                    // Same user and open sheet as the first preview; only the loading flag
                    // differs.
                    MockProfileViewModel(
                        UiState.success(PreviewUsers.nb),
                        isShowingChangePasswordBottomSheet = true,
                        isLoading = true
                    )
                } bind IProfileViewModel::class
            })
        }
    ) { ProfileScreen() }
}

@DefaultPreviews
@Composable
fun ProfileScreenShowingChangePasswordBottomSheetErrorPreview() {
    KoinIsolatedContext(
        koinApplication {
            modules(module {
                single { ThemeController(PreviewThemePreferenceRepository()) }
                viewModel<IProfileViewModel> {
                    // Profile data stays successful here, so the error argument is the only
                    // difference from the first preview.
                    MockProfileViewModel(
                        UiState.success(PreviewUsers.nb),
                        isShowingChangePasswordBottomSheet = true,
                        error = "Неверный текущий пароль"
                    )
                } bind IProfileViewModel::class
            })
        }
    ) { ProfileScreen() }
}
