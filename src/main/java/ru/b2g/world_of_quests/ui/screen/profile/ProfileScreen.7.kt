package ru.b2g.world_of_quests.ui.screen.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.koin.compose.KoinIsolatedContext
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import ru.b2g.world_of_quests.ui.preview.PreviewUsers
import ru.b2g.world_of_quests.ui.state.Error
import ru.b2g.world_of_quests.ui.state.ErrorType
import ru.b2g.world_of_quests.ui.state.UiState
import ru.b2g.world_of_quests.ui.theme.AppThemeColor
import ru.b2g.world_of_quests.ui.theme.Dimens
import ru.b2g.world_of_quests.ui.theme.ThemeController

/**
 * The RowScope receiver lets this be the content lambda of a Button.
 */
@Composable
private fun RowScope.LogoutButtonContent(dimens: Dimens) {
    // The description is null because the "Выйти" text beside the icon already labels the button.
    Icon(
        imageVector = Icons.AutoMirrored.Filled.Logout,
        contentDescription = null,
        modifier = Modifier.size(dimens.iconSizes.button),
    )
    Spacer(Modifier.size(dimens.spacing.sm))
    Text(
        text = "Выйти",
        style = MaterialTheme.typography.titleMedium,
    )
}

fun changeThemeSettingTitle(): String = "Сменить тему"

/**
 * Both the row count and the grid height follow this value, so changing it resizes the grid.
 */
fun themeColorGridColumnCount(): Int = 3

/**
 * Height is fixed from the enum size so the grid needs no measuring; e.g. 7 colors in 3 columns
 * give 3 rows, 92*3 + 8*2 = 292.dp. Zero colors would give -8.dp.
 */
fun themeColorGridHeight(): Dp =
    themeColorGridHeightForRows(themeColorGridRowCount(AppThemeColor.entries.size))

// Number of rows needed to fit all options, rounded up.
fun themeColorGridRowCount(optionCount: Int): Int =
    (themeColorGridColumnCount() + optionCount - 1) / themeColorGridColumnCount()

// Rows of 92.dp separated by 8.dp gaps.
fun themeColorGridHeightForRows(rowCount: Int): Dp =
    92.dp * rowCount + 8.dp * (rowCount - 1)

@Preview(showBackground = true, showSystemUi = true)
@Composable
fun LoadingProfileScreenPreview() {
    // ProfileScreen takes only a modifier, so each preview supplies its state through its own Koin
    // container instead of a shared global one.
    KoinIsolatedContext(
        context = koinApplication {
            modules(
                module {
                    // The screen also needs a ThemeController, so every preview registers one
                    // backed by preview preferences.
                    single { ThemeController(PreviewThemePreferenceRepository()) }
                    viewModel<IProfileViewModel> {
                        MockProfileViewModel(UiState.Loading)
                    } bind IProfileViewModel::class
                }
            )
        }
    ) {
        ProfileScreen(modifier = Modifier.fillMaxSize())
    }
}

@Preview(showBackground = true, showSystemUi = true)
@Composable
fun SuccessProfileScreenPreview() {
    KoinIsolatedContext(
        context = koinApplication {
            modules(
                module {
                    single { ThemeController(PreviewThemePreferenceRepository()) }
                    viewModel<IProfileViewModel> {
                        MockProfileViewModel(UiState.success(PreviewUsers.nb))
                    } bind IProfileViewModel::class
                }
            )
        }
    ) {
        ProfileScreen(modifier = Modifier.fillMaxSize())
    }
}

@Preview(showBackground = true, showSystemUi = true)
@Composable
fun FailureProfileScreenPreview() {
    KoinIsolatedContext(
        context = koinApplication {
            modules(
                module {
                    single { ThemeController(PreviewThemePreferenceRepository()) }
                    viewModel<IProfileViewModel> {
                        MockProfileViewModel(
                            UiState.failure(Error(ErrorType.UNCLASSIFIED_ERROR, "Ошибка загрузки профиля пользователя."))
                        )
                    } bind IProfileViewModel::class
                }
            )
        }
    ) {
        ProfileScreen(modifier = Modifier.fillMaxSize())
    }
}
