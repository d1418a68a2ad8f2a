package ru.b2g.world_of_quests.ui.screen.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import ru.b2g.world_of_quests.getPlatformContext
import ru.b2g.world_of_quests.ui.state.UiState
import ru.b2g.world_of_quests.ui.theme.AppTheme
import ru.b2g.world_of_quests.ui.theme.ThemeController

/**
 * Profile screen: a top bar with back navigation, a logout bar once the user
 * is loaded, and the profile content built from the view model and theme state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileScreen(
    navController: NavController = rememberNavController(),
) {
    val vm = koinViewModel<IProfileViewModel>()
    val themeController = koinInject<ThemeController>()
    val dimens = AppTheme.dimens
    val ctx = getPlatformContext()

    val uiState = vm.uiState.collectAsState()
    val selectedThemeColor = themeController.selectedColor.collectAsState()
    // Plain remember keeps the sheet flag only while the screen stays composed, so the sheet is
    // closed again after the screen is recreated.
    var showThemeSheet by remember { mutableStateOf(false) }

    // Keyed on Unit, so the user is fetched once each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        vm.fetchUser()
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        modifier = Modifier.padding(dimens.spacing.sm),
                        text = "Профиль",
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.headlineSmall
                    )
                },
                navigationIcon = {
                    IconButton(
                        onClick = { navController.popBackStack() }
                    ) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Стрелка назад",
                        )
                    }
                }
            )
        },
        bottomBar = {
            if (uiState.value is UiState.Success) {
                // Logout is offered only once the user has loaded, and it receives the platform
                // context taken when the screen was composed.
                LogoutBar(onClick = { vm.logout(ctx) })
            }
        },
    ) { paddingValues ->
        when (val state = uiState.value) {
            is UiState.Error -> CenterMessage(state.message, modifier = Modifier.padding(paddingValues))
            is UiState.Loading -> ProfileSkeleton(modifier = Modifier.padding(paddingValues))
            is UiState.Success -> {
                val user = state.data
                // Only the top inset from the Scaffold is applied, and the side margins come from
                // the theme spacing.
                Column(
                    modifier = Modifier
                        .padding(
                            top = paddingValues.calculateTopPadding(),
                            start = dimens.spacing.md,
                            end = dimens.spacing.md,
                        )
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(dimens.spacing.md)
                ) {
                    // ───────────── Профиль ─────────────
                    SectionCard(title = "Профиль") {
                        InfoRow(Icons.Default.Person, "Логин", user.login)
                        HorizontalDivider()
                        InfoRow(Icons.Default.Email, "Email", user.email)
                    }

                    // ───────────── Баланс ─────────────
                    SectionCard(title = "Баланс") {
                        InfoRow(
                            icon = Icons.Default.Star,
                            label = "Баланс очков",
                            value = "${user.points}",
                            valueColor = MaterialTheme.colorScheme.tertiary
                        )
                        Spacer(modifier = Modifier.height(dimens.spacing.sm))
                        Button(
                            onClick = {},
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Text("вывести 0 рублей")
                        }
                    }
                    // ───────────── Виджет настроек ─────────────
                    SettingsCard(
                        currentThemeName = selectedThemeColor.value.displayName,
                        onEditTheme = { showThemeSheet = true }
                    )
                    Spacer(Modifier.height(dimens.spacing.md))
                }
            }
        }

        // Transfer state is collected apart from the profile state, so its dialogs can show over
        // any of the profile's loading, error or success content.
        val text1 = vm.transferState.collectAsState().value

        // The Scaffold padding keeps the dialog host clear of the top and bottom bars.
        Box(modifier = Modifier.padding(paddingValues)) {
            when (text1) {
                is UiState.Error -> {
                    // Both result dialogs clear the state through resetState on dismiss, and they
                    // stay shown until the view model's transfer state changes.
                    ErrorDialog(state = text1, onDismissRequest = { vm.resetState() })
                }
                is UiState.Success -> {
                    SuccessDialog(state = text1, onDismissRequest = { vm.resetState() })
                }
                is UiState.Loading -> {
                    // The loading dialog takes no dismiss callback, so it stays up until the
                    // transfer state moves on.
                    LoadingDialog(state = text1)
                }
            }
        }

// ───────────── Theme bottom sheet ─────────────
        if (showThemeSheet) {
            // Passing true skips the partially expanded state, so the sheet opens fully expanded.
            ModalBottomSheet(
                onDismissRequest = { showThemeSheet = false },
                sheetState = rememberModalBottomSheetState(true)
            ) {
                // The sheet reads the selection from the theme controller's flow, so the new
                // colour shows here and in the settings card once the controller emits it.
                ThemeSelectorSheet(
                    selected = selectedThemeColor.value,
                    onSelect = {
                        themeController.setColor(it)
                        showThemeSheet = false
                    }
                )
                Spacer(Modifier.height(dimens.spacing.lg))
            }
        }
    }
}
