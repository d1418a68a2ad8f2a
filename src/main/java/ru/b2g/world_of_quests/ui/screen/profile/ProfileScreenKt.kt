package ru.b2g.world_of_quests.ui.screen.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import ru.b2g.world_of_quests.getPlatformContext
import ru.b2g.world_of_quests.ui.state.UiState
import ru.b2g.world_of_quests.ui.theme.AppTheme
import ru.b2g.world_of_quests.ui.theme.AppThemeColor
import ru.b2g.world_of_quests.ui.theme.Dimens
import ru.b2g.world_of_quests.ui.theme.ThemeController

/**
 * Profile screen: a top bar with back navigation, a logout bar once the user
 * is loaded, and the profile content built from the view model and theme state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileScreen(
    navController: NavController = rememberNavController(),
    modifier: Modifier = Modifier,
) {
    val vm = koinViewModel<IProfileViewModel>()
    val themeController = koinInject<ThemeController>()
    val dimens = AppTheme.dimens
    val ctx = getPlatformContext()

    val uiState = vm.uiState.collectAsState()
    val selectedThemeColor = themeController.selectedColor.collectAsState()
    // Plain remember keeps the sheet flag only while the screen stays composed, so the sheet is
    // closed again after the screen is recreated.
    val showThemeSheet = remember { mutableStateOf(false) }

    // Keyed on Unit, so the user is fetched once each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        vm.fetchUser()
    }

    Scaffold(
        modifier = modifier.fillMaxSize(),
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
        ProfileContent(
            vm = vm,
            ctx = ctx,
            themeController = themeController,
            state = uiState,
            navController = navController,
            dimens = dimens,
            showThemeSheet = showThemeSheet,
            selectedThemeColor = selectedThemeColor,
            padding = paddingValues,
        )
    }
}

// Draws one theme colour swatch with its label; a selected swatch gets a highlighted
// border and a check mark in its centre.
@Composable
fun ThemeColorOptionContent(
    dimens: Dimens,
    color: AppThemeColor,
    selected: Boolean
) {
    Column(
        modifier = Modifier
            .padding(dimens.spacing.sm),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The border is drawn in both states and only its colour changes, so selecting a swatch
        // never changes its size or shifts its neighbours.
        Box(
            modifier = Modifier
                .size(44.dp)
                .background(color = color.seed, shape = CircleShape)
                .border(
                    2.dp,
                    if (selected) MaterialTheme.colorScheme.onSurface
                    else MaterialTheme.colorScheme.surfaceContainerHighest,
                    CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            // The check sits on a small surface-coloured circle so it stays readable whatever the
            // seed colour is.
            if (selected) {
                Surface(
                    modifier = Modifier.size(dimens.buttonSizes.smaller),
                    shape = CircleShape,
                    color = MaterialTheme.colorScheme.surface
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        // The check is decorative, so it has no content description.
                        Icon(
                            imageVector = Icons.Filled.Check,
                            contentDescription = null,
                            modifier = Modifier.size(dimens.iconSizes.small),
                            tint = MaterialTheme.colorScheme.onSurface
                        )
                    }
                }
            }
        }
        Spacer(Modifier.height(dimens.spacing.xs))
        // A single line with ellipsis keeps a long label from making this option taller than the
        // others.
        Text(
            text = color.label,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.onSurface
        )
    }
}

// A full-width tappable card for one settings entry.
@Composable
fun SettingsItem(
    icon: ImageVector,
    title: String,
    onClick: () -> Unit
) {
    val dimens = AppTheme.dimens

    // Since clickable is applied after fillMaxWidth, the whole card width responds to taps.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
    ) {
        // This passes the Card's ColumnScope through as the receiver of the content lambda.
        SettingsItemContent(
            dimens = dimens,
            icon = icon,
            title = title
        )
    }
}
