package ru.b2g.world_of_quests.ui.screen.profile

import android.content.ContextWrapper
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Business
import androidx.compose.material.icons.filled.ColorLens
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import ru.b2g.world_of_quests.R
import ru.b2g.world_of_quests.data.model.user.User
import ru.b2g.world_of_quests.ui.component.error.FullScreenErrorPane
import ru.b2g.world_of_quests.ui.screen.Screen
import ru.b2g.world_of_quests.ui.state.UiState
import ru.b2g.world_of_quests.ui.theme.AppThemeColor
import ru.b2g.world_of_quests.ui.theme.Dimens
import ru.b2g.world_of_quests.ui.theme.LocalDimens
import ru.b2g.world_of_quests.ui.theme.ThemeController

// Content slot of the profile screen: lays out the loading, error and loaded states,
// and the sheets shown on top of the profile.
@Composable
private fun ProfileContent(
    vm: IProfileViewModel,
    ctx: ContextWrapper,
    themeController: ThemeController,
    state: State<UiState<User>>,
    navController: NavController,
    dimens: Dimens,
    showThemeSheet: MutableState<Boolean>,
    selectedThemeColor: State<AppThemeColor>,
    padding: PaddingValues,
) {
    // Idle and Unauthenticated deliberately render nothing inside the padding.
    when (val s = state.value) {
        is UiState.Idle, is UiState.Unauthenticated -> {}
        is UiState.Loading -> Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircularProgressIndicator()
        }

        is UiState.Success -> {
            val user = s.data
            // Collected only inside the Success branch, so these flows are observed only while a
            // profile is shown and the subscriptions are dropped as soon as the state leaves
            // Success.
            val changePasswordError = vm.changePasswordError.collectAsState()
            val changePasswordLoading = vm.changePasswordLoading.collectAsState()
            val showChangePasswordDialog = vm.showChangePasswordDialog.collectAsState()

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                // Keyed on navController so the lambda keeps the same identity across
                // recompositions and is only rebuilt for a new controller.
                val onAvatarClick = remember(navController) {
                    {
                        navController.navigate(Screen.AvatarSelection.id)
                    }
                }
                ProfileHeader(user, onAvatarClick)
                // Padding on a Spacer applies to every side, so the gap is twice the value: an lg
                // of 16dp would give 32dp of space.
                Spacer(modifier = Modifier.padding(dimens.spacing.lg))
                OrganizationSection(user)
                // Same doubling as above, so the gap here is twice md.
                Spacer(modifier = Modifier.padding(dimens.spacing.md))
                val onChangePasswordClick = remember(vm) {
                    {
                        vm.showChangePasswordDialog()
                    }
                }
                // Only raises the shared flag, and the theme sheet below appears on the next
                // recomposition.
                val onChangeThemeClick = remember {
                    {
                        showThemeSheet.value = true
                    }
                }
                val onWriteToUsClick = remember { {} }
                val onAboutAppClick = remember(navController) { { navController.navigate(Screen.AboutApp.id) } }
                SettingsSection(
                    onChangePasswordClick = onChangePasswordClick,
                    onChangeThemeClick = onChangeThemeClick,
                    onWriteToUsClick = onWriteToUsClick,
                    onAboutAppClick = onAboutAppClick
                )
            }

            // Модалка смены пароля
            if (showChangePasswordDialog.value) {
                // Reading the values here makes the sheet recompose whenever the loading flag or
                // error text changes.
                val loading = changePasswordLoading.value
                val errorText = changePasswordError.value
                val onDismiss = remember(vm) { { vm.dismissChangePasswordDialog() } }
                // Keyed on ctx as well as vm, because ctx is captured and passed to
                // changePassword.
                val onConfirm = remember(vm, ctx) {
                    { current: String, newPassword: String ->
                        vm.changePassword(
                            ctx = ctx,
                            current = current,
                            new = newPassword
                        )
                    }
                }
                ChangePasswordBottomSheet(
                    onDismiss = onDismiss,
                    onConfirm = onConfirm,
                    loading = loading,
                    errorText = errorText
                )
            }
            // Модалка смены темы
            if (showThemeSheet.value) {
                val color = selectedThemeColor.value
                // The color is applied first and the sheet hidden afterwards, so the choice is
                // made before the sheet goes away.
                val onSelect = remember(themeController) {
                    { color: AppThemeColor ->
                        themeController.select(color)
                        showThemeSheet.value = false
                    }
                }
                // Dismissing only hides the sheet and leaves the current theme unchanged.
                val onDismiss = remember { { showThemeSheet.value = false } }
                ThemePickerBottomSheet(
                    color = color,
                    onSelect = onSelect,
                    onDismiss = onDismiss
                )
            }
        }

        is UiState.Failure -> {
            val error = s.error
            val modifier = Modifier.padding(padding)
            // Retrying re-runs fetchUser, which moves the state back through the branches above.
            val fetchUser = remember(vm) { { vm.fetchUser() } }
            FullScreenErrorPane(error, fetchUser, modifier)
        }
    }
}

@Composable
private fun ProfileHeader(
    user: User,
    onAvatarClick: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val dimens = LocalDimens.current
        // The avatar is twice the xl spacing across, and its 12dp bottom padding adds to the md
        // spacer below it.
        AvatarBadge(
            avatarId = user.user.avatarId,
            name = user.user.fullName,
            modifier = Modifier.padding(top = 24.dp, bottom = 12.dp),
            size = dimens.spacing.xl * 2,
            onClick = onAvatarClick
        )
        Spacer(modifier = Modifier.height(dimens.spacing.md))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Decorative only, so it has no content description: the name is read from the Text
            // beside it.
            Icon(
                imageVector = Icons.Default.AccountCircle,
                contentDescription = null,
                modifier = Modifier.size(dimens.icon.sizeNormal),
                tint = MaterialTheme.colorScheme.primary
            )
            Spacer(modifier = Modifier.width(dimens.spacing.sm))
            Text(
                text = user.user.fullName,
                style = MaterialTheme.typography.titleMedium,
                color = MaterialTheme.colorScheme.onSurface,
            )
        }
    }
}

/**
 * Emits its items straight into the caller's Column, so alignment and scrolling come from
 * ProfileContent.
 */
@Composable
private fun OrganizationSection(user: User) {
    val dimens = LocalDimens.current
    Text(
        text = stringResource(R.string.profile_org_section),
        style = MaterialTheme.typography.titleMedium,
        modifier = Modifier.padding(start = dimens.spacing.lg, bottom = dimens.spacing.sm),
        color = MaterialTheme.colorScheme.onSurface,
    )
    ProfileMenuItem(
        icon = Icons.Default.Business,
        title = stringResource(R.string.profile_org_name),
        subtitle = user.organization.name
    )
    Spacer(modifier = Modifier.height(dimens.spacing.xs))
    ProfileMenuItem(
        icon = Icons.Default.LocationOn,
        title = stringResource(R.string.profile_org_address),
        subtitle = user.organization.address?.address ?: "-"
    )
}

/**
 * Like OrganizationSection, it has no layout of its own and relies on the caller's Column.
 */
@Composable
private fun SettingsSection(
    onChangePasswordClick: () -> Unit,
    onChangeThemeClick: () -> Unit,
    onWriteToUsClick: () -> Unit,
    onAboutAppClick: () -> Unit
) {
    val dimens = LocalDimens.current
    Text(
        text = stringResource(R.string.profile_settings_section),
        style = MaterialTheme.typography.titleMedium,
        modifier = Modifier.padding(start = dimens.spacing.lg, bottom = dimens.spacing.sm),
        color = MaterialTheme.colorScheme.onSurface,
    )
    ProfileMenuItem(
        icon = Icons.Default.Lock,
        title = stringResource(R.string.profile_change_password),
        onClick = onChangePasswordClick
    )
    Spacer(modifier = Modifier.height(dimens.spacing.xs))
    ProfileMenuItem(
        icon = Icons.Default.ColorLens,
        title = stringResource(R.string.profile_change_color_theme),
        onClick = onChangeThemeClick
    )
    Spacer(modifier = Modifier.height(dimens.spacing.xs))
    ProfileMenuItem(
        icon = Icons.AutoMirrored.Filled.Send,
        title = stringResource(R.string.profile_write_to_us),
        onClick = onWriteToUsClick
    )
    Spacer(modifier = Modifier.height(dimens.spacing.xs))
    ProfileMenuItem(
        icon = Icons.Default.Info,
        title = stringResource(R.string.profile_about_app),
        onClick = onAboutAppClick
    )
}
