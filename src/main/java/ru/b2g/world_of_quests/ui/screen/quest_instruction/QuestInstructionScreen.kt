/*
 * Shows a quest's rules screen: the public entry point gets an `IQuestInstructionViewModel` from
 * Koin and hands it to a private overload, which collects `uiState` and asks the view model to
 * fetch the instruction for `questId`. The screen body follows the state: a spinner while nothing
 * is loaded, the instruction content on `Success`, and a full-screen error pane with retry on
 * `Failure`. Content is a mascot image, a title block, one card per instruction item and an
 * optional FAQ list whose cards each keep their own expanded flag. Two small internal functions
 * hold the toggle and icon-path rules as plain logic. Previews put a mock view model into an
 * isolated Koin context, so the public entry point runs without changes.
 */
package ru.b2g.world_of_quests.ui.screen.quest_instruction

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.twotone.Help
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import org.koin.compose.KoinIsolatedContext
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import ru.b2g.world_of_quests.core.api.NetworkException
import ru.b2g.world_of_quests.data.model.quest.QuestInstruction
import ru.b2g.world_of_quests.data.model.quest.QuestInstructionItem
import ru.b2g.world_of_quests.data.model.quest.QuestInstructionQnaItem
import ru.b2g.world_of_quests.ui.component.error.FullScreenErrorPane
import ru.b2g.world_of_quests.ui.component.image.CdnImage
import ru.b2g.world_of_quests.ui.state.Error
import ru.b2g.world_of_quests.ui.state.UiState
import ru.b2g.world_of_quests.ui.theme.AppTheme

/**
 * Starting value for each FAQ card's expanded flag. Each card reads it only when its state is
 * first remembered, so changing it does not affect cards already on screen.
 */
const val defaultQuestInstructionFaqExpanded = false

/**
 * Entry point for navigation. The default `navController` is a fresh controller from
 * `rememberNavController`, so the back actions only leave the screen when the caller passes the
 * controller that owns this destination.
 */
@Composable
fun QuestInstructionScreen(
    questId: String,
    questName: String,
    navController: NavController = rememberNavController(),
) {
    // The view model is looked up by its interface type, so whatever binding the active Koin
    // context has for `IQuestInstructionViewModel` is used, including the preview's mock.
    val viewModel = koinViewModel<IQuestInstructionViewModel>()
    QuestInstructionScreen(
        questId = questId,
        questName = questName,
        navController = navController,
        viewModel = viewModel,
    )
}

/**
 * Takes the view model as a parameter, so this overload only depends on the interface's `uiState`
 * and `fetchInstruction`.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun QuestInstructionScreen(
    questId: String,
    questName: String,
    navController: NavController,
    viewModel: IQuestInstructionViewModel,
) {
    // Delegated read: each new value of `uiState` recomposes this function and picks a new branch
    // in the `when` below.
    val uiState by viewModel.uiState.collectAsState()

    // Keyed on `questId`, so the fetch runs when the screen enters composition and again only if
    // `questId` changes. State changes that recompose the screen do not start another fetch.
    LaunchedEffect(questId) {
        viewModel.fetchInstruction(questId)
    }

    // Non-null only in the `Success` state. It is used just to decide whether the bottom button is
    // shown.
    val screenData = (uiState as? UiState.Success)?.data
    val dimens = AppTheme.dimens

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = {
                    Column(modifier = Modifier.padding(vertical = dimens.spacing.xs)) {
                        Text(
                            text = "Правила игры",
                            style = MaterialTheme.typography.titleLarge,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        Text(
                            text = questName,
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Назад",
                            modifier = Modifier.size(dimens.iconSizes.extraLarge),
                        )
                    }
                },
            )
        },
        bottomBar = {
            if (screenData != null) {
                Button(
                    onClick = { navController.popBackStack() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .navigationBarsPadding()
                        .padding(dimens.spacing.md),
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = null,
                        modifier = Modifier.size(dimens.iconSizes.medium),
                    )
                    Spacer(modifier = Modifier.size(dimens.spacing.sm))
                    Text(text = "Понятно")
                }
            }
        },
    ) { padding ->
        when (val screenState = uiState) {
            // Idle, Loading and Unauthenticated all show the same centred spinner. There is no
            // separate view for Unauthenticated here.
            UiState.Idle,
            UiState.Loading,
            UiState.Unauthenticated,
                -> {
                // The Scaffold's inner padding is passed into each body, so the content is not
                // drawn under the top bar or the bottom button.
                QuestInstructionLoading(modifier = Modifier.padding(padding))
            }

            is UiState.Success -> {
                QuestInstructionContent(
                    state = screenState.data,
                    modifier = Modifier.padding(padding),
                )
            }

            is UiState.Failure -> {
                // Retry calls `fetchInstruction` directly with the same `questId`. It does not go
                // through the `LaunchedEffect`, which would not run again for an unchanged key.
                FullScreenErrorPane(
                    error = screenState.error,
                    onRetry = { viewModel.fetchInstruction(questId) },
                    modifier = Modifier.padding(padding),
                )
            }
        }
    }
}

@Composable
private fun QuestInstructionLoading(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator()
    }
}

@Composable
private fun QuestInstructionContent(
    state: QuestInstructionScreenState,
    modifier: Modifier = Modifier,
) {
    val dimens = AppTheme.dimens
    val instruction = state.instruction

    // `verticalScroll` comes before `padding`, so the padding sits inside the scrollable content
    // and scrolls with it. In the other order it would stay fixed around the viewport.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(dimens.spacing.md),
        verticalArrangement = Arrangement.spacedBy(dimens.spacing.md),
    ) {
        // The mascot's height is fixed at `avatarSizes.huge` and uses `ContentScale.Fit`, so the
        // image is scaled to fit inside that box without cropping.
        CdnImage(
            imagePath = state.mascotImagePath,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(dimens.avatarSizes.huge),
            contentScale = ContentScale.Fit,
        )

        QuestInstructionHeader(instruction = instruction)

        // Items are drawn in list order. Their `order` field is not used to sort them here, so the
        // data must already be in display order.
        instruction.items.forEach { item ->
            QuestInstructionItemCard(item = item)
        }

        // When `qnaItems` is empty, the whole FAQ block, including its heading, is left out.
        if (instruction.qnaItems.isNotEmpty()) {
            QuestInstructionFaqSection(items = instruction.qnaItems)
        }

        // Adds `sm` below the last card. Together with the column's `md` spacing before it and the
        // outer `md` padding, this gives the trailing gap under the list.
        Spacer(modifier = Modifier.height(dimens.spacing.sm))
    }
}

@Composable
private fun QuestInstructionHeader(instruction: QuestInstruction) {
    val dimens = AppTheme.dimens
    Column(verticalArrangement = Arrangement.spacedBy(dimens.spacing.sm)) {
        Text(
            text = instruction.title,
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onSurface,
        )
        Text(
            text = instruction.description,
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

@Composable
private fun QuestInstructionItemCard(item: QuestInstructionItem) {
    val dimens = AppTheme.dimens
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimens.spacing.md),
            horizontalArrangement = Arrangement.spacedBy(dimens.spacing.md),
        ) {
            // The raw `icon` value is trimmed first. A null or blank icon gives a null path, which
            // makes the box below show the fallback Info icon. The item title doubles as the
            // image's content description.
            InstructionIconBox(
                iconPath = questInstructionIconPath(item.icon),
                contentDescription = item.title,
            )
            // `weight(1f)` gives the text column all the width left after the fixed-size icon box,
            // so long titles wrap instead of pushing the icon away.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(dimens.spacing.xs),
            ) {
                Text(
                    text = item.title,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onSurface,
                )
                Text(
                    text = item.description,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}

@Composable
private fun InstructionIconBox(
    iconPath: String?,
    contentDescription: String,
) {
    val dimens = AppTheme.dimens
    // A circle of size `iconSizes.huge` filled with `primaryContainer`, with an inner image or
    // icon of size `iconSizes.large` centred in it.
    Box(
        modifier = Modifier
            .size(dimens.iconSizes.huge)
            .background(
                color = MaterialTheme.colorScheme.primaryContainer,
                shape = CircleShape,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // A non-null path is passed to `CdnImage` as is. For example, an icon of " task " becomes
        // the path "task".
        if (iconPath != null) {
            CdnImage(
                imagePath = iconPath,
                modifier = Modifier.size(dimens.iconSizes.large),
                contentDescription = contentDescription,
                contentScale = ContentScale.Fit,
            )
        } else {
            // The fallback icon is treated as decorative (null description) and tinted to contrast
            // with the container colour.
            Icon(
                imageVector = Icons.Default.Info,
                contentDescription = null,
                modifier = Modifier.size(dimens.iconSizes.large),
                tint = MaterialTheme.colorScheme.onPrimaryContainer,
            )
        }
    }
}

@Composable
private fun QuestInstructionFaqSection(items: List<QuestInstructionQnaItem>) {
    val dimens = AppTheme.dimens
    Column(verticalArrangement = Arrangement.spacedBy(dimens.spacing.sm)) {
        Text(
            text = "Частые вопросы",
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onSurface,
        )
        items.forEach { item ->
            QuestInstructionFaqCard(item = item)
        }
    }
}

@Composable
private fun QuestInstructionFaqCard(item: QuestInstructionQnaItem) {
    val dimens = AppTheme.dimens
    // Uses `remember` without a key, inside a `forEach` without `key()`. The flag therefore
    // belongs to the card's position in the list, not to the item, and it is lost when this part
    // of the composition is recreated.
    var expanded by remember { mutableStateOf(defaultQuestInstructionFaqExpanded) }

    // The whole card is the click target. Each tap replaces the flag with the result of
    // `toggleQuestInstructionFaqExpanded`.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { expanded = toggleQuestInstructionFaqExpanded(expanded) },
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainer,
        ),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimens.spacing.md),
            horizontalArrangement = Arrangement.spacedBy(dimens.spacing.md),
        ) {
            Icon(
                imageVector = Icons.AutoMirrored.TwoTone.Help,
                contentDescription = null,
                modifier = Modifier.size(dimens.iconSizes.large),
                tint = MaterialTheme.colorScheme.primary,
            )
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(dimens.spacing.xs),
            ) {
                Text(
                    text = item.question,
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onSurface,
                )
                // The answer text is only composed while the card is expanded. Collapsing removes
                // it with no animation.
                if (expanded) {
                    Text(
                        text = item.answer,
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
            // The arrow points up when the card is open. Its content description names the action
            // a tap will perform, not the current state.
            Icon(
                imageVector = if (expanded) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
                contentDescription = if (expanded) "Скрыть ответ" else "Показать ответ",
                modifier = Modifier.size(dimens.iconSizes.medium),
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

/**
 * Flips the flag: true gives false, false gives true.
 */
internal fun toggleQuestInstructionFaqExpanded(expanded: Boolean): Boolean = !expanded

/**
 * Trims the icon name and treats an empty result as no icon: " coins " gives "coins", "   " gives
 * null, and null stays null.
 */
internal fun questInstructionIconPath(icon: String?): String? {
    return icon
        ?.trim()
        ?.takeIf { iconPath -> iconPath.isNotEmpty() }
}

// region Previews

@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun QuestInstructionScreenPreview() {
    // Shows the loaded layout, with both the item list and the FAQ filled in from the sample data.
    QuestInstructionPreview(
        state = UiState.Success(sampleQuestInstructionScreenState()),
    )
}

@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun QuestInstructionScreenLoadingPreview() {
    // Shows the spinner branch. The bottom button is hidden because the state is not `Success`.
    QuestInstructionPreview(
        state = UiState.Loading,
    )
}

@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun QuestInstructionScreenErrorPreview() {
    // Shows the error pane, with a `NetworkException` wrapped by `Error.of`.
    QuestInstructionPreview(
        state = UiState.Failure(
            error = Error.of(
                NetworkException(
                    message = "Ошибка сети, возможно отсутствует подключение к интернету.",
                    cause = Throwable(),
                ),
            ),
        ),
    )
}

@Composable
private fun QuestInstructionPreview(state: UiState<QuestInstructionScreenState>) {
    // Builds a separate Koin application just for the preview and binds
    // `MockQuestInstructionViewModel`, created with the given state, to
    // `IQuestInstructionViewModel`. The public `QuestInstructionScreen` then resolves the mock
    // through `koinViewModel` just as it does at runtime.
    KoinIsolatedContext(
        context = koinApplication {
            modules(
                module {
                    viewModel<IQuestInstructionViewModel> {
                        MockQuestInstructionViewModel(state = state)
                    } bind IQuestInstructionViewModel::class
                },
            )
        },
        content = {
            QuestInstructionScreen(
                questId = "quest-preview",
                questName = "Приключение в Старом Городе",
                navController = rememberNavController(),
            )
        },
    )
}

/**
 * Four instruction items and two Q&A entries, each list already in ascending `order`. Every icon
 * is non-blank, so each item card takes the `CdnImage` branch and none shows the Info fallback.
 */
private fun sampleQuestInstruction(): QuestInstruction {
    return QuestInstruction(
        title = "Как пройти квест",
        description = "Выполняй задания, получай баллы и следи за прогрессом в рейтинге.",
        items = listOf(
            QuestInstructionItem(
                order = 1,
                icon = "task",
                title = "Выполняй задания",
                description = "Открывай список заданий и закрывай активности по правилам квеста.",
            ),
            QuestInstructionItem(
                order = 2,
                icon = "coins",
                title = "Зарабатывай баллы",
                description = "Баллы начисляются после проверки результата или автоматически.",
            ),
            QuestInstructionItem(
                order = 3,
                icon = "leaderboard",
                title = "Следи за рейтингом",
                description = "Сравнивай свой прогресс с другими участниками.",
            ),
            QuestInstructionItem(
                order = 4,
                icon = "reward",
                title = "Получай награды",
                description = "Финишируй в лидерах, чтобы претендовать на призы.",
            ),
        ),
        qnaItems = listOf(
            QuestInstructionQnaItem(
                order = 1,
                question = "Когда обновляются баллы?",
                answer = "Обычно сразу после выполнения задания, если не требуется ручная проверка.",
            ),
            QuestInstructionQnaItem(
                order = 2,
                question = "Можно ли вернуться к правилам позже?",
                answer = "Да, экран правил доступен из карточки активного квеста.",
            ),
        ),
    )
}

/**
 * Combines the sample instruction with a mascot path that `CdnImage` loads in the content preview.
 */
private fun sampleQuestInstructionScreenState(): QuestInstructionScreenState {
    return QuestInstructionScreenState(
        instruction = sampleQuestInstruction(),
        mascotImagePath = "mascot/reads-a-book.png",
    )
}

// endregion
