/*
 * Renders a screen for picking a predefined avatar and saving it, with all data and actions coming
 * from an IAvatarSelectionViewModel resolved through Koin. On first composition the screen asks
 * the view model to load its state, then switches between a spinner, a full-screen error with
 * retry, and the selection content according to the UiState it collects. Tapping a tile passes
 * that option's character string to selectAvatar, and the bottom bar calls saveSelectedAvatar.
 * When the saveSucceeded flag turns true, the screen resets it and pops the back stack. The
 * previews at the end install mock view models in an isolated Koin context to show each state.
 */
package ru.b2g.world_of_quests.ui.screen.avatar

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import org.koin.compose.KoinIsolatedContext
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import ru.b2g.world_of_quests.data.model.avatar.PredefinedAvatarOption
import ru.b2g.world_of_quests.ui.component.error.FullScreenErrorPane
import ru.b2g.world_of_quests.ui.component.image.CdnImage
import ru.b2g.world_of_quests.ui.state.Error
import ru.b2g.world_of_quests.ui.state.ErrorType
import ru.b2g.world_of_quests.ui.state.UiState
import ru.b2g.world_of_quests.ui.state.avatar.AvatarSelectionScreenState
import ru.b2g.world_of_quests.ui.theme.AppTheme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AvatarSelectionScreen(
    navController: NavController = rememberNavController(),
) {
    // The view model is looked up by interface, so whichever implementation the active Koin module
    // binds is used; the previews below rely on this to swap in a mock.
    val vm = koinViewModel<IAvatarSelectionViewModel>()
    val dimens = AppTheme.dimens
    // Both flows are collected as Compose state, so each new emission recomposes the parts of the
    // screen that read uiState or saveSucceeded.
    val uiState by vm.uiState.collectAsState()
    val saveSucceeded by vm.saveSucceeded.collectAsState()

    // Keyed on Unit, this runs once when the screen enters composition, not on every
    // recomposition, so the fetch is not repeated while the user taps tiles.
    LaunchedEffect(Unit) { vm.fetchScreenState() }
    // The effect restarts whenever saveSucceeded changes value. The flag is cleared before
    // navigating so it returns to false; if it stayed true, a later success would not change the
    // key and this block would not run again.
    LaunchedEffect(saveSucceeded) {
        if (saveSucceeded) {
            vm.clearSaveSucceeded()
            navController.popBackStack()
        }
    }

    // The bottom bar and the body both read the same uiState, so the save bar appears only while
    // the body is showing selection content.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        modifier = Modifier.padding(dimens.spacing.sm),
                        text = "Аватар",
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.headlineSmall,
                    )
                },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        // Pops the back stack without saving; the selection is not passed back to
                        // the previous screen.
                        Icon(
                            Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Назад",
                        )
                    }
                },
            )
        },
        bottomBar = {
            (uiState as? UiState.Success)?.data?.let {
                // Built only for UiState.Success; in Idle, Unauthenticated, Loading and Failure
                // the lambda yields null and the bar slot stays empty.
                SaveAvatarBar(
                    state = it,
                    onSaveClick = { vm.saveSelectedAvatar() },
                )
            }
        },
    ) { padding ->
        when (val state = uiState) {
            is UiState.Idle,
            is UiState.Unauthenticated,
            -> Unit

            is UiState.Loading -> {
                // Scaffold padding is applied so the spinner is centred in the area between the
                // top bar and the (here empty) bottom bar.
                Box(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .padding(padding),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator()
                }
            }

            is UiState.Failure -> {
                // Retry reuses the same fetchScreenState reference that the first LaunchedEffect
                // calls, so a retry reloads the state exactly as the initial load did.
                FullScreenErrorPane(
                    error = state.error,
                    onRetry = vm::fetchScreenState,
                    modifier = Modifier.padding(padding),
                )
            }

            is UiState.Success -> {
                // selectAvatar receives the tapped option's character string, not the option
                // object, so the view model has to match it back against its own list.
                AvatarSelectionContent(
                    state = state.data,
                    onAvatarClick = vm::selectAvatar,
                    modifier = Modifier.fillMaxSize().padding(padding),
                )
            }
        }
    }
}

/**
 * Lays out a fixed header and the current selection preview, then gives all remaining height to a
 * scrollable four-column grid of options.
 */
@Composable
private fun AvatarSelectionContent(
    state: AvatarSelectionScreenState,
    onAvatarClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val dimens = AppTheme.dimens

    Column(
        modifier = modifier.padding(horizontal = dimens.spacing.md),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Spacing uses the theme's dimension scale, so changing the theme tokens changes the whole
        // layout rhythm at once.
        Spacer(modifier = Modifier.height(dimens.spacing.lg))

        Text(
            text = "Выбери героя",
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )

        Spacer(modifier = Modifier.height(dimens.spacing.xs))

        Text(
            text = "Персонаж будет сопровождать тебя в квестах",
            color = MaterialTheme.colorScheme.primary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge,
        )

        Spacer(modifier = Modifier.height(dimens.spacing.xl))

        // The preview shows state.selectedAvatar, which may be null; in that case only the empty
        // ring is drawn.
        SelectedAvatarPreview(
            avatar = state.selectedAvatar,
        )

        Spacer(modifier = Modifier.height(dimens.spacing.xl))

        // weight(1f) makes the grid take only the height left after the header and preview, so the
        // header stays in place and only the grid scrolls. With the eight preview options and four
        // fixed columns this gives two rows.
        LazyVerticalGrid(
            columns = GridCells.Fixed(4),
            modifier = Modifier.fillMaxWidth().weight(1f),
            contentPadding = PaddingValues(bottom = dimens.spacing.md),
            verticalArrangement = Arrangement.spacedBy(dimens.spacing.md),
            horizontalArrangement = Arrangement.spacedBy(dimens.spacing.md),
        ) {
            // Keys must be unique within a lazy grid, so every option in state.avatars needs a
            // distinct character; Compose rejects duplicate keys at runtime.
            items(
                items = state.avatars,
                key = { avatar -> avatar.character },
            ) { avatar ->
                AvatarTile(
                    avatar = avatar,
                    selected = avatar.character == state.selectedAvatar?.character,
                    onClick = { onAvatarClick(avatar.character) },
                )
            }
        }
    }
}

/**
 * Shows the selected avatar as a circle-cropped image inside a 3 dp primary-coloured ring of the
 * theme's huge avatar size.
 */
@Composable
private fun SelectedAvatarPreview(
    avatar: PredefinedAvatarOption?,
    modifier: Modifier = Modifier,
) {
    val dimens = AppTheme.dimens

    // The border is drawn before the inner padding, so the image sits inset by spacing.xs inside
    // the ring instead of covering it.
    Box(
        modifier =
            modifier
                .size(dimens.avatarSizes.huge)
                .border(
                    width = 3.dp,
                    color = MaterialTheme.colorScheme.primary,
                    shape = CircleShape,
                ).padding(dimens.spacing.xs),
        contentAlignment = Alignment.Center,
    ) {
        // With no selection the box still draws its border, keeping the layout the same height
        // whether or not an avatar is chosen.
        if (avatar != null) {
            CdnImage(
                imagePath = avatar.url,
                contentDescription = "Выбранный аватар",
                modifier =
                    Modifier
                        .fillMaxSize()
                        .clip(CircleShape),
                contentScale = ContentScale.Crop,
            )
        }
    }
}

/**
 * Отображает одну плитку предустановленного аватара.
 *
 * @param avatar        Данные аватара.
 * @param selected      Выбран ли аватар.
 * @param onClick       Обработчик выбора аватара.
 * @param modifier      Модификатор плитки.
 */
@Composable
private fun AvatarTile(
    avatar: PredefinedAvatarOption,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The outer box fills the grid cell's width and aspectRatio(1f) makes its height match, so
    // every tile is square whatever the screen width.
    val dimens = AppTheme.dimens
    Box(
        modifier = modifier.fillMaxWidth().aspectRatio(1f).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // Border is applied before clip, so the ring is drawn at the circle edge and the image
        // inside is cropped to the same circle. A selected tile gets a 3 dp primary ring, any
        // other a 1 dp outlineVariant ring.
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(dimens.spacing.xs)
                    .border(
                        width = if (selected) 3.dp else 1.dp,
                        color =
                            if (selected) {
                                MaterialTheme.colorScheme.primary
                            } else {
                                MaterialTheme.colorScheme.outlineVariant
                            },
                        shape = CircleShape,
                    ).clip(CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // The character string doubles as the content description, so screen readers announce
            // the option by that string.
            CdnImage(
                imagePath = avatar.url,
                contentDescription = avatar.character,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }

        // The check badge is added only for the selected tile and is aligned to the bottom-right
        // corner of the square tile, on top of the image.
        if (selected) {
            Box(
                modifier =
                    Modifier
                        .align(Alignment.BottomEnd)
                        .padding(avatarTileBadgePadding(selected, dimens.spacing.xs))
                        .size(dimens.buttonSizes.smaller)
                        .background(
                            color = MaterialTheme.colorScheme.primary,
                            shape = CircleShape,
                        ),
                contentAlignment = Alignment.Center,
            ) {
                // The icon uses onPrimary on a primary circle so it contrasts with the badge
                // background.
                Icon(
                    imageVector = Icons.Filled.Check,
                    contentDescription = "Выбрано",
                    modifier = Modifier.size(dimens.iconSizes.small),
                    tint = MaterialTheme.colorScheme.onPrimary,
                )
            }
        }
    }
}

/**
 * Возвращает отступ бейджа выбранной плитки аватара.
 *
 * @param selected     Выбран ли аватар.
 * @param basePadding  Отступ выбранной плитки.
 * @return Отступ от края плитки.
 */
fun avatarTileBadgePadding(
    selected: Boolean,
    basePadding: Dp,
): Dp = if (selected) basePadding else 0.dp

/**
 * Stacks an optional save error card above a full-width save button, both lifted above the system
 * navigation bar.
 */
@Composable
private fun SaveAvatarBar(
    state: AvatarSelectionScreenState,
    onSaveClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val dimens = AppTheme.dimens
    Column(
        modifier =
            modifier
                .navigationBarsPadding()
                .padding(dimens.spacing.md),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The card is shown only while saveErrorMessage is non-null; once the view model clears
        // it, the card disappears and the button moves back up.
        state.saveErrorMessage?.let { message ->
            Card(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(bottom = dimens.spacing.md),
                colors =
                    CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.errorContainer,
                    ),
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        modifier = Modifier.padding(dimens.spacing.md),
                        text = message,
                        color = MaterialTheme.colorScheme.onErrorContainer,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }

        // Whether saving is possible comes entirely from state.canSave; this composable adds no
        // rule of its own.
        Button(
            modifier = Modifier.fillMaxWidth(),
            onClick = onSaveClick,
            enabled = state.canSave,
        ) {
            // While saving is true a small spinner sits before the label inside the button; the
            // label is kept so the button keeps its text.
            if (state.saving) {
                CircularProgressIndicator(
                    modifier = Modifier.size(dimens.iconSizes.button),
                    color = MaterialTheme.colorScheme.onPrimary,
                    strokeWidth = 2.dp,
                )
                Spacer(modifier = Modifier.size(dimens.spacing.sm))
            }
            Text("Сохранить")
        }
    }
}

/**
 * Eight sample options used only by the previews; each character is distinct, which the grid keys
 * require.
 */
private val previewAvatars =
    listOf(
        PredefinedAvatarOption(url = "avatars/fox.png", character = "fox"),
        PredefinedAvatarOption(url = "avatars/owl.png", character = "owl"),
        PredefinedAvatarOption(url = "avatars/cat.png", character = "cat"),
        PredefinedAvatarOption(url = "avatars/dog.png", character = "dog"),
        PredefinedAvatarOption(url = "avatars/panda.png", character = "panda"),
        PredefinedAvatarOption(url = "avatars/robot.png", character = "robot"),
        PredefinedAvatarOption(url = "avatars/dragon.png", character = "dragon"),
        PredefinedAvatarOption(url = "avatars/knight.png", character = "knight"),
    )

/**
 * Supplies an isolated Koin context whose module binds a mock view model, so the unchanged screen
 * resolves it through koinViewModel. Here the selected character "fox" differs from the current
 * character "owl".
 */
@Preview
@Composable
fun AvatarSelectionScreenPreview() {
    KoinIsolatedContext(
        context =
            koinApplication {
                modules(
                    module {
                        viewModel<IAvatarSelectionViewModel> {
                            MockAvatarSelectionViewModel(
                                UiState.success(
                                    AvatarSelectionScreenState(
                                        avatars = previewAvatars,
                                        selectedCharacter = "fox",
                                        currentCharacter = "owl",
                                    ),
                                ),
                            )
                        } bind IAvatarSelectionViewModel::class
                    },
                )
            },
    ) {
        AvatarSelectionScreen()
    }
}

/**
 * Same setup as the first preview with saving set to true, to show the spinner inside the save
 * button.
 */
@Preview
@Composable
fun SavingAvatarSelectionScreenPreview() {
    KoinIsolatedContext(
        context =
            koinApplication {
                modules(
                    module {
                        viewModel<IAvatarSelectionViewModel> {
                            MockAvatarSelectionViewModel(
                                UiState.success(
                                    AvatarSelectionScreenState(
                                        avatars = previewAvatars,
                                        selectedCharacter = "fox",
                                        currentCharacter = "owl",
                                        saving = true,
                                    ),
                                ),
                            )
                        } bind IAvatarSelectionViewModel::class
                    },
                )
            },
    ) {
        AvatarSelectionScreen()
    }
}

/**
 * Same setup with a save error message, so the bottom bar shows the error card above the button.
 */
@Preview
@Composable
fun AvatarSelectionSaveErrorScreenPreview() {
    KoinIsolatedContext(
        context =
            koinApplication {
                modules(
                    module {
                        viewModel<IAvatarSelectionViewModel> {
                            MockAvatarSelectionViewModel(
                                UiState.success(
                                    AvatarSelectionScreenState(
                                        avatars = previewAvatars,
                                        selectedCharacter = "fox",
                                        currentCharacter = "owl",
                                        saveErrorMessage = "Не удалось сохранить аватар.",
                                    ),
                                ),
                            )
                        } bind IAvatarSelectionViewModel::class
                    },
                )
            },
    ) {
        AvatarSelectionScreen()
    }
}

/**
 * Starts the mock in UiState.Failure with a network error, so the body shows the full-screen error
 * pane and no save bar is built.
 */
@Preview
@Composable
fun AvatarSelectionErrorScreenPreview() {
    KoinIsolatedContext(
        context =
            koinApplication {
                modules(
                    module {
                        viewModel<IAvatarSelectionViewModel> {
                            MockAvatarSelectionViewModel(
                                UiState.Failure(
                                    Error(
                                        type = ErrorType.NETWORK_ERROR,
                                        message = "Не удалось загрузить аватары.",
                                    ),
                                ),
                            )
                        } bind IAvatarSelectionViewModel::class
                    },
                )
            },
    ) {
        // The screen falls back to its default rememberNavController, so back navigation in
        // previews has no real destination.
        AvatarSelectionScreen()
    }
}
