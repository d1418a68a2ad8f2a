/*
 * Builds the profile screen: a top bar, a logout bar and a content area that follows the view
 * model's user state. ProfileScreen gets the view model and ThemeController from Koin, collects
 * their flows as Compose state and passes them to ProfileContent. ProfileContent shows a spinner,
 * an error pane with retry, or the loaded profile with its header, organisation card and settings
 * cards. Two sheets sit on top of the profile. The password sheet opens and closes through view
 * model flags, and the theme sheet through a local MutableState owned by ProfileScreen. The
 * previews each build their own Koin container around a mock view model, so one screen can be
 * drawn in each state.
 */
package ru.b2g.world_of_quests.ui.screen.profile

import android.content.ContextWrapper
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Business
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Place
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import org.koin.compose.KoinIsolatedContext
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import ru.b2g.world_of_quests.R
import ru.b2g.world_of_quests.data.model.user.User
import ru.b2g.world_of_quests.ui.component.error.FullScreenErrorPane
import ru.b2g.world_of_quests.ui.component.image.UserAvatarImage
import ru.b2g.world_of_quests.ui.preview.PreviewUsers
import ru.b2g.world_of_quests.ui.screen.Screen
import ru.b2g.world_of_quests.ui.state.Error
import ru.b2g.world_of_quests.ui.state.ErrorType
import ru.b2g.world_of_quests.ui.state.UiState
import ru.b2g.world_of_quests.ui.theme.AppTheme
import ru.b2g.world_of_quests.ui.theme.AppThemeColor
import ru.b2g.world_of_quests.ui.theme.Dimens
import ru.b2g.world_of_quests.ui.theme.ThemeController
import androidx.compose.foundation.border
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.style.TextOverflow
import androidx.navigation.compose.rememberNavController
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import ru.b2g.world_of_quests.getPlatformContext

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
    // Resolved from the Koin container in scope. At runtime that is the app's module; in the
    // previews below it is a MockProfileViewModel bound to this interface.
    val vm = koinViewModel<IProfileViewModel>()
    val themeController = koinInject<ThemeController>()
    val dimens = AppTheme.dimens
    // The platform context is passed on to logout and changePassword, which both take a
    // ContextWrapper.
    val ctx = getPlatformContext()

    // collectAsState subscribes to the flow and recomposes readers on each new value. The State
    // object itself is passed down, so ProfileContent reads .value inside its own scope.
    val uiState = vm.uiState.collectAsState()
    val selectedThemeColor = themeController.selectedColor.collectAsState()
    // The theme sheet flag lives in composition rather than in the view model. It uses remember,
    // not rememberSaveable, so it does not survive recreation of the activity. The same
    // MutableState instance is handed to ProfileContent, whose lambdas both set and clear it.
    val showThemeSheet = remember { mutableStateOf(false) }

    // Keyed on Unit, so fetchUser runs once each time the screen enters composition, not on every
    // recomposition. It runs again if the screen leaves the composition and comes back.
    LaunchedEffect(Unit) {
        vm.fetchUser()
    }

    // Scaffold measures the top and bottom bars and passes the space they take as paddingValues.
    // ProfileContent applies this padding to every state, so its content is not drawn under either
    // bar.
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
                // The logout bar appears only once the user has loaded. In the Loading, Failure,
                // Idle and Unauthenticated states the bottom bar is empty and reserves no space.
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
        // A 44.dp circle filled with the colour's seed. Its 2.dp ring switches between onSurface
        // when selected and surfaceContainerHighest otherwise, so the swatch keeps the same size
        // in both cases.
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
            // The check sits on its own surface-coloured disc rather than directly on the seed
            // colour. This keeps the mark readable whatever colour the swatch is.
            if (selected) {
                Surface(
                    modifier = Modifier.size(dimens.buttonSizes.smaller),
                    shape = CircleShape,
                    color = MaterialTheme.colorScheme.surface
                ) {
                    Box(contentAlignment = Alignment.Center) {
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
        // Limiting the label to one line with an ellipsis keeps long labels from growing a cell
        // taller than the others in the grid.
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

    // The click handler covers the whole card, not only the title or the arrow.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
    ) {
        SettingsItemContent(
            dimens = dimens,
            icon = icon,
            title = title
        )
    }
}

// Content slot of the profile screen: lays out the loading, error and loaded states,
// and the sheets shown on top of the profile.
@Composable
fun ProfileContent(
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
    // Idle and Unauthenticated draw nothing in the content slot. Only Loading, Success and Failure
    // produce UI.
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
            // These three flows are collected only inside the Success branch. The password sheet
            // state is therefore observed only while a loaded profile is on screen.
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
                // Wrapping the lambda in remember, keyed on navController, gives ProfileHeader the
                // same instance on every recomposition. A new instance is made only when the
                // controller changes.
                val onAvatarClick = remember(navController) {
                    {
                        navController.navigate(Screen.AvatarSelection.id)
                    }
                }
                ProfileHeader(user, onAvatarClick)
                // A Spacer with padding on all sides and no size takes up twice the padding in
                // each direction. The gap here is therefore 2 × lg, and 2 × md below the
                // organisation card.
                Spacer(modifier = Modifier.padding(dimens.spacing.lg))
                OrganizationSection(user)
                Spacer(modifier = Modifier.padding(dimens.spacing.md))
                val onChangePasswordClick = remember(vm) {
                    {
                        vm.showChangePasswordDialog()
                    }
                }
                // Remembered with no key, so it captures the first MutableState it sees. This
                // works because ProfileScreen remembers that state and always passes the same
                // instance.
                val onChangeThemeClick = remember {
                    {
                        showThemeSheet.value = true
                    }
                }
                val onWriteToUsClick = remember { {} }
                // Navigates by the route id of Screen.AboutApp and is keyed on navController like
                // the avatar click.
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
                val loading = changePasswordLoading.value
                val errorText = changePasswordError.value
                val onDismiss = remember(vm) { { vm.dismissChangePasswordDialog() } }
                // Keyed on both vm and ctx because the lambda captures both. If either changes, a
                // new lambda is built so the call never uses a stale view model or context.
                val onConfirm = remember(vm, ctx) {
                    { current: String, newPassword: String ->
                        vm.changePassword(
                            ctx = ctx,
                            currentPassword = current,
                            newPassword = newPassword
                        )
                    }
                }
                // The sheet only reports the two entered passwords through onSubmit. Progress and
                // error text come back through the view model's loading and error flows.
                ChangePasswordBottomSheet(
                    onDismiss = onDismiss,
                    onSubmit = onConfirm,
                    loading = loading,
                    errorMessage = errorText
                )
            }
            // Модалка смены темы
            if (showThemeSheet.value) {
                // The current colour is read here so the picker can mark it. Each time the
                // ThemeController flow emits, the sheet recomposes with the new selection.
                val color = selectedThemeColor.value
                // Picking a colour does two things in order: it saves the choice through the
                // controller, then closes the sheet. A single tap therefore both applies the theme
                // and dismisses the picker.
                val onSelect = remember(themeController) {
                    { color: AppThemeColor ->
                        themeController.select(color)
                        showThemeSheet.value = false
                    }
                }
                // A swipe or a tap on the scrim only clears the flag. The selected colour stays as
                // it was.
                val onDismiss = remember { { showThemeSheet.value = false } }
                ThemePickerBottomSheet(
                    selectedThemeColor = color,
                    onThemeColorClick = onSelect,
                    onDismissRequest = onDismiss
                )
            }
        }

        is UiState.Failure -> {
            val error = s.error
            val modifier = Modifier.padding(padding)
            // The retry lambda is keyed on vm. A tap on the error pane's action calls fetchUser
            // again, which should move the state back through Loading.
            val fetchUser = remember(vm) { { vm.fetchUser() } }
            FullScreenErrorPane(error, fetchUser, modifier)
        }
    }
}

private fun readChangePasswordError(changePasswordError: State<String?>): String? =
    changePasswordError.value

@Suppress("NOTHING_TO_INLINE")
private inline fun isChangePasswordLoading(changePasswordLoading: State<Boolean>): Boolean =
    changePasswordLoading.value

@Suppress("NOTHING_TO_INLINE")
private inline fun isShowChangePasswordDialog(showChangePasswordDialog: State<Boolean>): Boolean =
    showChangePasswordDialog.value

/**
 * Emits its children straight into the caller's Column without a wrapper. The avatar box, the name
 * and the job title therefore stack in ProfileContent's centred column.
 */
@Composable
private fun ProfileHeader(
    user: User,
    onAvatarClick: () -> Unit,
) {
    val dimens = AppTheme.dimens
    // Requires the user to have an avatar. requireNotNull throws IllegalArgumentException when
    // avatar is null.
    val avatarUrl = requireNotNull(user.avatar).url

    // BottomEnd alignment places the camera badge over the lower right corner of the avatar. Both
    // children get the same xs padding, so the badge lines up with the avatar's edge.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.BottomEnd,
    ) {
        // Only the avatar box handles clicks. The camera badge drawn on top is decorative and
        // opens nothing of its own.
        Box(
            modifier = Modifier
                .padding(dimens.spacing.xs)
                .size(dimens.avatarSizes.huge)
                .clickable(onClick = onAvatarClick),
            contentAlignment = Alignment.Center,
        ) {
            UserAvatarImage(
                avatarUrl = avatarUrl,
                displayName = user.givenName,
                contentDescription = "Аватар пользователя",
                modifier = Modifier
                    .fillMaxSize()
                    .clip(CircleShape),
            )
        }

        Box(
            modifier = Modifier
                .padding(dimens.spacing.xs)
                .size(dimens.buttonSizes.smaller)
                .background(
                    color = MaterialTheme.colorScheme.secondaryContainer,
                    shape = CircleShape,
                ),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Icons.Default.CameraAlt,
                contentDescription = "Изменить фото",
                modifier = Modifier.size(dimens.iconSizes.small),
                tint = MaterialTheme.colorScheme.onSecondaryContainer,
            )
        }
    }

    // Shows the given name, a space, the family name initial and a full stop. For example, a given
    // name G and initial K give the text "G K.".
    Text(
        text = "${user.givenName} ${user.familyNameInitial}.",
        modifier = Modifier.padding(top = dimens.spacing.sm),
        style = MaterialTheme.typography.headlineMedium,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
    )

    // The job title line is shown only when jobTitle is non-null. Without it, the header ends at
    // the name.
    user.jobTitle?.let { jobTitle ->
        Text(
            text = jobTitle,
            modifier = Modifier.padding(top = dimens.spacing.xs),
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.secondary,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
private fun QuickActionsRow(
    onMapClick: () -> Unit,
    onHistoryClick: () -> Unit,
) {
    val dimens = AppTheme.dimens
    Row(
        modifier = Modifier.padding(top = dimens.spacing.md),
        horizontalArrangement = Arrangement.spacedBy(dimens.spacing.md),
    ) {
        FilledTonalButton(
            onClick = onMapClick,
            modifier = Modifier.defaultMinSize(minHeight = dimens.buttonSizes.medium),
        ) {
            Icon(
                imageVector = Icons.Default.Place,
                contentDescription = null,
                modifier = Modifier.size(dimens.iconSizes.small),
            )
            Spacer(modifier = Modifier.width(dimens.spacing.xs))
            Text(
                text = stringResource(R.string.map_short),
                style = MaterialTheme.typography.labelLarge,
            )
        }
        FilledTonalButton(
            onClick = onHistoryClick,
            modifier = Modifier.defaultMinSize(minHeight = dimens.buttonSizes.medium),
        ) {
            Icon(
                imageVector = Icons.Default.History,
                contentDescription = null,
                modifier = Modifier.size(dimens.iconSizes.small),
            )
            Spacer(modifier = Modifier.width(dimens.spacing.xs))
            Text(
                text = stringResource(R.string.history_short),
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}

/**
 * Draws a titled card with a building icon, the organisation name and, below it, the optional unit
 * name.
 */
@Composable
private fun OrganizationSection(user: User) {
    val dimens = AppTheme.dimens

    val orgName = user.organization!!.name
    val orgUnitName = user.organizationUnit?.name

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimens.spacing.md),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            modifier = Modifier.padding(bottom = dimens.spacing.sm),
            text = "Организация",
            style = MaterialTheme.typography.titleMedium,
        )
        Card(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimens.spacing.sm),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconBox(icon = Icons.Filled.Business)
                Column(
                    modifier = Modifier.padding(start = dimens.spacing.md),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = orgName,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleMedium
                    )
                    // Without an organisation unit the card holds only the organisation name, and
                    // its height shrinks to match.
                    if (orgUnitName != null) {
                        Text(
                            text = orgUnitName,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
        }
    }
}

/**
 * Stacks four SettingsItem cards under a section title. Each gap between them is 2 × sm, because
 * each Spacer carries padding(sm) on all sides.
 */
@Composable
private fun SettingsSection(
    onChangePasswordClick: () -> Unit,
    onChangeThemeClick: () -> Unit,
    onWriteToUsClick: () -> Unit,
    onAboutAppClick: () -> Unit
) {
    val dimens = AppTheme.dimens

    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimens.spacing.md)
    ) {
        Text(
            text = "Настройки",
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.padding(bottom = dimens.spacing.sm)
        )

        SettingsItem(
            icon = Icons.Default.Lock,
            title = "Сменить пароль",
            onClick = onChangePasswordClick
        )

        Spacer(modifier = Modifier.padding(dimens.spacing.sm))

        // The title comes from changeThemeSettingTitle, which the theme sheet heading also uses,
        // so the two texts always match.
        SettingsItem(
            icon = Icons.Default.Palette,
            title = changeThemeSettingTitle(),
            onClick = onChangeThemeClick
        )

        Spacer(modifier = Modifier.padding(dimens.spacing.sm))

        SettingsItem(
            icon = Icons.AutoMirrored.Default.Chat,
            title = "Написать нам",
            onClick = onWriteToUsClick
        )

        Spacer(modifier = Modifier.padding(dimens.spacing.sm))

        SettingsItem(
            icon = Icons.Default.Info,
            title = "О приложении",
            onClick = onAboutAppClick
        )
    }
}
/**
 * skipPartiallyExpanded opens the sheet fully expanded instead of stopping halfway. The sheet
 * stays on screen only while its caller keeps composing it. Swipe or scrim dismissal calls
 * onDismissRequest, and the caller must clear its flag there so the sheet is removed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ThemePickerBottomSheet(
    selectedThemeColor: AppThemeColor,
    onThemeColorClick: (AppThemeColor) -> Unit,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier
) {
    val dimens = AppTheme.dimens
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )

    ModalBottomSheet(
        sheetState = sheetState,
        onDismissRequest = onDismissRequest,
        modifier = modifier
    ) {
        // Declared as a ColumnScope extension because ModalBottomSheet gives its content lambda a
        // ColumnScope receiver.
        ThemePickerBottomSheetContent(dimens, selectedThemeColor, onThemeColorClick)
    }
}

// Content of the theme picker bottom sheet: title, hint and a grid of selectable theme colours.
@Composable
private fun ColumnScope.ThemePickerBottomSheetContent(
    dimens: Dimens,
    selectedThemeColor: AppThemeColor,
    onThemeColorClick: (AppThemeColor) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimens.spacing.md)
            .padding(bottom = dimens.spacing.lg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = changeThemeSettingTitle(),
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onSurface,
        )
        Spacer(Modifier.height(dimens.spacing.xs))
        Text(
            text = "Выбери цвет приложения",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.height(dimens.spacing.md))
        // The grid gets a fixed number of columns and an explicit height computed from the option
        // count. This lets the sheet size itself to all the colours rather than leaving the lazy
        // grid's height unbounded.
        LazyVerticalGrid(
            columns = GridCells.Fixed(themeColorGridColumnCount()),
            modifier = Modifier
                .fillMaxWidth()
                .height(themeColorGridHeight()),
            verticalArrangement = Arrangement.spacedBy(dimens.spacing.sm),
            horizontalArrangement = Arrangement.spacedBy(dimens.spacing.sm),
        ) {
            // Options appear in declaration order of AppThemeColor. A swatch counts as selected
            // when it is equal to the current colour, so with enum entries at most one is marked.
            items(AppThemeColor.entries) { themeColor ->
                ThemeColorOption(
                    color = themeColor,
                    selected = themeColor == selectedThemeColor,
                    onClick = {
                        onThemeColorClick(themeColor)
                    },
                )
            }
        }
    }
}

/**
 * Each grid cell is a rounded surface marked selectable with Role.RadioButton, so accessibility
 * services announce the set as a single-choice group. The clip comes before selectable so the
 * ripple stays inside the rounded corners.
 */
@Composable
private fun ThemeColorOption(
    color: AppThemeColor,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val dimens = AppTheme.dimens
    val itemShape = RoundedCornerShape(12.dp)
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clip(itemShape)
            .selectable(
                selected = selected,
                role = Role.RadioButton,
                onClick = onClick,
            ),
        shape = itemShape,
        color = MaterialTheme.colorScheme.surfaceContainer,
        tonalElevation = if (selected) dimens.spacing.xs else dimens.spacing.none,
        border = if (selected) CardDefaults.outlinedCardBorder() else null,
    ) {
        ThemeColorOptionContent(dimens = dimens, color = color, selected = selected)
    }
}

// Card content of a settings row: icon box, title and a trailing arrow.
@Composable
fun ColumnScope.SettingsItemContent(
    dimens: Dimens,
    icon: ImageVector,
    title: String
) {
    // The row fills the card's width with sm padding so every settings card has the same inner
    // margins.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(dimens.spacing.sm),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        IconBox(icon)
        // weight(1f) lets the title take all the width left after the icon box and the arrow. This
        // pushes the arrow to the card's trailing edge whatever the title's length.
        Text(
            text = title,
            modifier = Modifier
                .weight(1f)
                .padding(start = dimens.spacing.md),
            style = MaterialTheme.typography.bodyLarge
        )
        Icon(
            imageVector = Icons.AutoMirrored.Default.KeyboardArrowRight,
            contentDescription = null
        )
    }
}

/**
 * Draws an icon centred in a small square with 8.dp rounded corners on surfaceContainer. Both the
 * organisation card and the settings rows use it, so their leading icons line up.
 */
@Composable
fun IconBox(icon: ImageVector) {
    val dimens = AppTheme.dimens
    Box(
        modifier = Modifier
            .size(
                size = dimens.buttonSizes.iconButtonSmall
            )
            .background(
                color = MaterialTheme.colorScheme.surfaceContainer,
                shape = RoundedCornerShape(size = 8.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(size = dimens.iconSizes.medium),
            tint = MaterialTheme.colorScheme.onSurface
        )
    }
}

/**
 * navigationBarsPadding insets the bar above the system navigation bar before the md padding is
 * added. Without it, the button could sit under gesture or button navigation.
 */
@Composable
fun LogoutBar(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val dimens: Dimens = AppTheme.dimens

    Column(
        modifier = modifier
            .navigationBarsPadding()
            .padding(dimens.spacing.md),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        LogoutButton(onClick)
    }
}

@Composable
private fun LogoutButton(onClick: () -> Unit) {
    val dimens: Dimens = AppTheme.dimens
    // fillMaxWidth makes the button span the bar minus its md padding on each side.
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth()
    ) {
        LogoutButtonContent(dimens)
    }
}

/**
 * A RowScope extension, because Button lays its content lambda out in a RowScope. The icon, the
 * spacer and the label therefore sit side by side.
 */
@Composable
fun RowScope.LogoutButtonContent(dimens: Dimens) {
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

/**
 * Shared by the settings card title and the theme sheet heading, so changing it here updates both.
 */
fun changeThemeSettingTitle(): String = "Сменить тему"

/**
 * Used both for the grid's GridCells.Fixed and for the row count. Changing it here also changes
 * the computed sheet height.
 */
fun themeColorGridColumnCount(): Int = 3

/**
 * For example, 7 colours give (3 + 7 − 1) / 3 = 3 rows, and 3 rows give 92 × 3 + 8 × 2 = 292.dp.
 * With no colours the row count is (3 + 0 − 1) / 3 = 0.
 */
fun themeColorGridHeight(): Dp =
    themeColorGridHeightForRows(themeColorGridRowCount(AppThemeColor.entries.size))

// Number of rows needed to fit all options, rounded up.
fun themeColorGridRowCount(optionCount: Int): Int =
    (themeColorGridColumnCount() + optionCount - 1) / themeColorGridColumnCount()

// Rows of 92.dp separated by 8.dp gaps.
fun themeColorGridHeightForRows(rowCount: Int): Dp =
    92.dp * rowCount + 8.dp * (rowCount - 1)

/**
 * Loading state preview. The mock starts in Loading, so only the top bar and the spinner are
 * drawn, with no bottom bar.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
fun LoadingProfileScreenPreview() {
    // ProfileScreen takes no view model, so each preview supplies its state through its own Koin
    // container instead of a shared global one.
    KoinIsolatedContext(
        context = koinApplication {
            modules(
                module {
                    // ThemeController reads its colour from a preview repository here, so the
                    // preview needs no stored preference.
                    single { ThemeController(PreviewThemePreferenceRepository()) }
                    // bind registers the mock under IProfileViewModel as well. This lets
                    // koinViewModel<IProfileViewModel>() inside ProfileScreen resolve to it.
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

/**
 * Success state preview. It shows the header, the organisation card, the settings cards and the
 * logout bar for a sample user.
 */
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

/**
 * Failure state preview. The mock holds an unclassified error with a message, which ProfileContent
 * hands to FullScreenErrorPane.
 */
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

/**
 * Success state with the password dialog flag already true, so the change password sheet renders
 * over the profile on first composition.
 */
@DefaultPreviews
@Composable
fun ProfileScreenShowingChangePasswordBottomSheetPreview() {
    KoinIsolatedContext(
        koinApplication {
            modules(module {
                single { ThemeController(PreviewThemePreferenceRepository()) }
                viewModel<IProfileViewModel> {
                    MockProfileViewModel(
                        UiState.success(PreviewUsers.nb),
                        _showChangePasswordDialog = true
                    )
                } bind IProfileViewModel::class
            })
        }
    ) { ProfileScreen() }
}

/**
 * The same as the sheet preview above, with the loading flag also set, to show the sheet while a
 * submit is in progress.
 */
@DefaultPreviews
@Composable
fun ProfileScreenShowingChangePasswordBottomSheetLoadingPreview() {
    KoinIsolatedContext(
        koinApplication {
            modules(module {
                single { ThemeController(PreviewThemePreferenceRepository()) }
                viewModel<IProfileViewModel> {
                    MockProfileViewModel(
                        UiState.success(PreviewUsers.nb),
                        _showChangePasswordDialog = true,
                        _changePasswordLoading = true
                    )
                } bind IProfileViewModel::class
            })
        }
    ) { ProfileScreen() }
}

/**
 * The same as the sheet preview, with an error message set and no loading, to show how the sheet
 * displays a rejected current password.
 */
@DefaultPreviews
@Composable
fun ProfileScreenShowingChangePasswordBottomSheetErrorPreview() {
    KoinIsolatedContext(
        koinApplication {
            modules(module {
                single { ThemeController(PreviewThemePreferenceRepository()) }
                viewModel<IProfileViewModel> {
                    MockProfileViewModel(
                        UiState.success(PreviewUsers.nb),
                        _showChangePasswordDialog = true,
                        _changePasswordError = "Неверный текущий пароль"
                    )
                } bind IProfileViewModel::class
            })
        }
    ) { ProfileScreen() }
}
