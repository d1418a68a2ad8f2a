/*
 * Shows the signed-in user's quest list and sends a tapped quest on to its own screen. A view
 * model resolved from Koin is asked once for screen state, and each UiState it emits picks what
 * the Scaffold shows: a spinner, an error pane with retry, an empty-state message, or a lazy list.
 * The list splits user quests by status into an "Активные" section and a "Завершенные" section.
 * Each section is a header item followed by one card per quest. A card's button asks the view
 * model to prepare the quest and navigates only when that succeeds. Previews replace the view
 * model with a mock through an isolated Koin context.
 */
package ru.b2g.world_of_quests.ui.screen.quest_selection

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withLink
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.KoinIsolatedContext
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import ru.b2g.world_of_quests.data.model.user.User
import ru.b2g.world_of_quests.data.model.user_quest.UserQuest
import ru.b2g.world_of_quests.data.model.user_quest.UserQuestStatus
import ru.b2g.world_of_quests.data.model.user_quest.UserQuestStatus.AVAILABLE
import ru.b2g.world_of_quests.data.model.user_quest.UserQuestStatus.FINISHED
import ru.b2g.world_of_quests.data.model.user_quest.UserQuestStatus.IN_PROGRESS
import ru.b2g.world_of_quests.data.model.user_quest.UserQuestStatus.STOPPED
import ru.b2g.world_of_quests.ui.component.error.FullScreenErrorPane
import ru.b2g.world_of_quests.ui.component.image.CdnImage
import ru.b2g.world_of_quests.ui.component.image.UserAvatarImage
import ru.b2g.world_of_quests.ui.preview.PreviewUserQuests
import ru.b2g.world_of_quests.ui.preview.PreviewUsers
import ru.b2g.world_of_quests.ui.route.UserQuestScreenRoute
import ru.b2g.world_of_quests.ui.screen.Screen
import ru.b2g.world_of_quests.ui.state.UiState
import ru.b2g.world_of_quests.ui.state.quest_selection.QuestSelectionScreenState
import ru.b2g.world_of_quests.ui.theme.AppTheme
import ru.b2g.world_of_quests.util.formatAsMoscowDate
import ru.b2g.world_of_quests.util.StaticDataHelper

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun QuestSelectionScreen(navController: NavController = rememberNavController()) {
    // Resolved by interface from the current Koin context, so the previews below can supply
    // MockQuestSelectionViewModel without touching the app's global Koin setup.
    val vm = koinViewModel<IQuestSelectionViewModel>()

    // Delegated read of the state flow: every new UiState the view model emits recomposes this
    // whole screen, including the top bar.
    val uiState by vm.uiState.collectAsState()
    // Scope tied to this composition; coroutines launched from card taps are cancelled if the
    // screen leaves composition before preparation finishes.
    val scope = rememberCoroutineScope()

    // First load
    LaunchedEffect(Unit) { vm.fetchScreenState() }

    val dimens = AppTheme.dimens

    // Derived before Scaffold so the top bar can read it. Only in Success is there a user, so in
    // Idle, Loading, Failure and Unauthenticated the avatar action is simply absent.
    val user: User? = when (val s = uiState) {
        is UiState.Success -> s.data.user
        else -> null
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = "Мои квесты",
                        modifier = Modifier.padding(dimens.spacing.sm),
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.headlineSmall
                    )
                },
                actions = {
                    if (user != null) {
                        // The avatar shows only while state is Success, and tapping it navigates
                        // to the profile screen by its id.
                        CurrentUserAvatar(
                            user = user,
                            modifier = Modifier
                                .padding(dimens.spacing.sm)
                                .size(50.dp),
                            onClick = { navController.navigate(Screen.Profile.id) }
                        )
                    }
                }
            )
        }
    ) { padding ->
        when (val state = uiState) {
            is UiState.Idle -> {}

            is UiState.Loading -> {
                // While loading, a spinner is centred inside the scaffold's inner padding, which
                // keeps it clear of the top bar.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .padding(dimens.spacing.md),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    CircularProgressIndicator()
                }
            }

            is UiState.Success -> {
                // The user quests come from the Success payload, in the order the view model
                // supplied them; the filters below keep that order within each section.
                val userQuests = state.data.userQuests
                // An empty list shows the explanatory EmptyState instead of a LazyColumn with no
                // headers or items.
                if (userQuests.isEmpty()) {
                    EmptyState(padding)
                } else {
                    // The result is an ordered list of (title, quests) pairs, and a section is
                    // added only when it has at least one quest. For example, two IN_PROGRESS
                    // quests and no CLOSED ones give a single "Активные" section and no
                    // "Завершенные" header. A status outside the five named in the two filters
                    // lands in neither section and is not drawn.
                    val groups: List<Pair<String, List<UserQuest>>> = buildList<Pair<String, List<UserQuest>>> {
                        // FINISHED counts as active here, in line with QuestItemBody, which still
                        // gives it a button. Only CLOSED goes to the second section.
                        val active = userQuests.filter { it.status in listOf(AVAILABLE, IN_PROGRESS, STOPPED, UserQuestStatus.FINISHED) }
                        if (active.isNotEmpty()) add("Активные" to active)

                        val closed = userQuests.filter { it.status == UserQuestStatus.CLOSED }
                        if (closed.isNotEmpty()) add("Завершенные" to closed)
                    }

                    // Inner padding keeps the list below the top bar, and spacedBy puts the same
                    // sm gap between headers and cards alike.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(padding)
                            .padding(dimens.spacing.md),
                        verticalArrangement = Arrangement.spacedBy(dimens.spacing.sm)
                    ) {
                        // Each group emits a header item and then its cards, so one flat list
                        // holds interleaved headers. Header keys are "header_" plus the title, and
                        // card keys are quest.id. LazyColumn needs every key to be unique across
                        // the whole list, so the data should hold at most one user quest per quest
                        // id.
                        groups.forEach { (title: String, data: List<UserQuest>) ->
                            // --- Header ---
                            item(key = "header_$title") {
                                // The top padding gives each section header extra space above it,
                                // on top of the list's spacedBy gap.
                                Text(
                                    text = title,
                                    modifier = Modifier.padding(top = dimens.spacing.md),
                                    color = MaterialTheme.colorScheme.onSurface,
                                    fontWeight = FontWeight.SemiBold,
                                    style = MaterialTheme.typography.titleLarge
                                )
                            }

                            // --- Items ---
                            items(
                                count = data.size,
                                key = { idx -> data[idx].quest.id }
                            ) { idx ->
                                QuestSelectionItemContent(
                                    data = data,
                                    index = idx,
                                    scope = scope,
                                    vm = vm,
                                    navController = navController
                                )
                            }
                        }
                    }
                }
            }

            is UiState.Failure -> {
                // On failure, retry calls fetchScreenState again, the same call as the first load,
                // so the state passes back through whatever the view model emits on reload.
                FullScreenErrorPane(
                    error = state.error,
                    onRetry = { vm.fetchScreenState() },
                    modifier = Modifier.padding(padding)
                )
            }

            is UiState.Unauthenticated -> {}
        }
    }
}

/**
 * Draws the user's avatar clipped to a rounded shape; tapping it runs onClick. requireNotNull
 * throws IllegalArgumentException when user.avatar is null, so callers must pass a user who has an
 * avatar.
 */
@Composable
private fun CurrentUserAvatar(user: User, modifier: Modifier = Modifier, onClick: () -> Unit) {
    UserAvatarImage(
        avatarUrl = requireNotNull(user.avatar).url,
        displayName = user.givenName,
        modifier = modifier
            .clickable { onClick() }
            .clip(RoundedCornerShape(50.dp)),
        contentDescription = "User's avatar"
    )
}

/**
 * One card of the list. A tap first prepares the quest (an AVAILABLE one is joined), then opens the
 * quest's home with the prepared quest's ids; on failure nothing happens.
 */
@Composable
private fun QuestSelectionItemContent(
    data: List<UserQuest>,
    index: Int,
    scope: CoroutineScope,
    vm: IQuestSelectionViewModel,
    navController: NavController
) {
    // The card is looked up by index in the same group list that the items key lambda indexes, so
    // key and content always refer to the same element.
    val userQuest = data[index]
    QuestItem(
        userQuest = userQuest,
        onClick = {
            scope.launch {
                // Returns a Result. On failure onSuccess is skipped and the tap does nothing
                // visible. On success the route is built from the returned user quest rather than
                // the tapped one, so any id assigned while preparing is the one the next screen
                // receives.
                vm.prepareUserQuestForNavigation(userQuest).onSuccess { prepared ->
                    navController.navigate(
                        UserQuestScreenRoute(
                            questId = prepared.quest.id,
                            questName = prepared.quest.name,
                            userQuestId = prepared.id
                        )
                    )
                }
            }
        }
    )
}

/**
 * Picks the Russian plural form of "day" from the last two digits, then the last digit. Examples:
 * 1 and 21 give "день"; 3 and 24 give "дня"; 5, 0, 11 and 112 give "дней". Any negative n gives
 * "дней", because Kotlin's remainder keeps the sign and then matches none of the ranges.
 */
private fun daysWordRu(n: Long): String {
    val number = n.toInt()
    val lastTwo = number % 100
    val lastOne = number % 10
    return when {
        // This check must come before the last-digit checks, since 11 ends in 1 and 12 in 2, yet
        // both take "дней".
        lastTwo in 11..14 -> "дней"
        lastOne == 1 -> "день"
        lastOne in 2..4 -> "дня"
        else -> "дней"
    }
}

/**
 * Integer percentage of currentXp against the quest's targetXp. It returns 0 when there is no
 * progress or the target is zero or negative, which also avoids dividing by zero. The value is
 * truncated, then clamped: 37 of 120 XP gives 30.83, shown as 30; 150 of 100 gives 150, clamped to
 * 100.
 */
private fun progressPercent(p: UserQuest): Int {
    val cp = p.progress ?: return 0
    val target = p.quest.targetXp
    if (target <= 0) return 0
    val pct = ((cp.currentXp.toFloat() / target.toFloat()) * 100f).toInt()
    return pct.coerceIn(0, 100)
}

/**
 * Same ratio and same guards as progressPercent, but kept as a 0..1 fraction for the progress bar.
 * 37 of 120 XP gives about 0.308, so the bar can run slightly ahead of the truncated "30%" text.
 */
private fun progressFraction(p: UserQuest): Float {
    val cp = p.progress ?: return 0f
    val target = p.quest.targetXp
    if (target <= 0) return 0f
    return (cp.currentXp.toFloat() / target.toFloat()).coerceIn(0f, 1f)
}

/**
 * Card shell for one quest: the header always draws, while the body draws nothing for CLOSED
 * quests. onClick is passed through untouched to the body's button.
 */
@Composable
internal fun QuestItem(
    userQuest: UserQuest,
    onClick: () -> Unit
) {
    val dimens = AppTheme.dimens

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(dimens.spacing.md),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainer
        )
    ) {
        Column(
            modifier = Modifier.padding(dimens.spacing.md),
        ) {
            // The header comes first and shows the status line and title; the body below it holds
            // the action, if any.
            QuestItemHeader(userQuest)
            QuestItemBody(userQuest, onClick)
        }
    }
}

/**
 * Lays out the quest icon next to a text column whose top line depends on status: a badge, a
 * countdown, or nothing. The quest name is drawn in every branch with the same style.
 */
@Composable
fun QuestItemHeader(userQuest: UserQuest) {
    val dimens = AppTheme.dimens
    val quest = userQuest.quest
    val status = userQuest.status

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Closed quests get a grayscale icon
        val imageDisabledModifier = if (status == UserQuestStatus.CLOSED) {
            // The filter is chained after size and clip with then, so it greys out the already
            // clipped image. Other statuses chain the empty Modifier, which changes nothing.
            Modifier.graphicsLayer {
                colorFilter = ColorFilter.colorMatrix(ColorMatrix().apply { setToSaturation(0f) })
            }
        } else {
            Modifier
        }

        CdnImage(
            imagePath = quest.iconPath,
            contentDescription = quest.name,
            modifier = Modifier
                .size(dimens.iconSizes.extraHuge)
                .clip(RoundedCornerShape(dimens.spacing.sm))
                .then(imageDisabledModifier),
        )
        Spacer(Modifier.width(dimens.spacing.md))

        // weight(1f) gives the text column whatever width remains after the icon and spacer, so
        // long quest names wrap instead of pushing the row wider.
        Column(modifier = Modifier.weight(1f)) {
            // The else branch covers CLOSED and any other status, showing the "Завершен" badge and
            // the formatted finishDate.
            when (status) {
                AVAILABLE -> {
                    Surface(
                        shape = RoundedCornerShape(dimens.spacing.xs),
                        color = MaterialTheme.colorScheme.primary,
                    ) {
                        Text(
                            "Новый",
                            modifier = Modifier.padding(
                                horizontal = dimens.spacing.sm,
                                vertical = dimens.spacing.xxs
                            ),
                            color = MaterialTheme.colorScheme.onPrimary,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                    Spacer(Modifier.size(dimens.spacing.xs))
                    Text(
                        quest.name,
                        fontWeight = FontWeight.SemiBold,
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.titleMedium
                    )
                    Text(
                        "Присоединяйся!",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }

                IN_PROGRESS -> {
                    // daysTillStop can be null; then the countdown line is left out, but the
                    // spacer and title still draw. For n = 3 the line reads "осталось 3 дня".
                    userQuest.daysTillStop()?.let { n ->
                        val word = daysWordRu(n)
                        Text(
                            text = "На выполнение заданий осталось $n $word",
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                    Spacer(Modifier.size(dimens.spacing.xs))
                    Text(
                        quest.name,
                        fontWeight = FontWeight.SemiBold,
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.titleMedium
                    )
                    // The percent here is truncated by progressPercent, while the body's bar uses
                    // the untruncated fraction.
                    val percent = progressPercent(userQuest)
                    Text(
                        "Выполнено на $percent%",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }

                STOPPED -> {
                    // STOPPED counts down with daysTillFinish, while FINISHED below uses
                    // daysTillClose, under the same label text.
                    userQuest.daysTillFinish()?.let { n ->
                        val word = daysWordRu(n)
                        Text(
                            text = "Чтобы воспользоваться монетами осталось $n $word",
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                    Spacer(Modifier.size(dimens.spacing.xs))
                    Text(
                        quest.name,
                        fontWeight = FontWeight.SemiBold,
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.titleMedium
                    )
                    Text(
                        "Подводим итоги.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }

                FINISHED -> {
                    // If daysTillClose returns null, the countdown line is left out and only the
                    // title and prize text remain.
                    userQuest.daysTillClose()?.let { n ->
                        val word = daysWordRu(n)
                        Text(
                            text = "Чтобы воспользоваться монетами осталось $n $word",
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                    Spacer(Modifier.size(dimens.spacing.xs))
                    Text(
                        quest.name,
                        fontWeight = FontWeight.SemiBold,
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.titleMedium
                    )
                    Text(
                        "Порадуй себя призами!",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }

                else -> {
                    Surface(
                        shape = RoundedCornerShape(dimens.spacing.xs),
                        color = MaterialTheme.colorScheme.surfaceVariant,
                    ) {
                        Text(
                            "Завершен",
                            modifier = Modifier.padding(
                                horizontal = dimens.spacing.sm,
                                vertical = dimens.spacing.xxs
                            ),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                    Spacer(Modifier.size(dimens.spacing.xs))
                    Text(
                        quest.name,
                        fontWeight = FontWeight.SemiBold,
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.titleMedium
                    )
                    // finishDate is formatted with formatAsMoscowDate, so the shown day follows
                    // that helper's zone rather than the device's.
                    Text(
                        "Квест завершен ${userQuest.finishDate.formatAsMoscowDate()}.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }
    }
}

/**
 * Draws the action area under the header. It returns before the spacer for CLOSED, so closed cards
 * end at the header. Every button here runs the same onClick, which goes through
 * prepareUserQuestForNavigation. A status outside the five named ones emits only the spacer.
 */
@Composable
fun QuestItemBody(userQuest: UserQuest, onClick: () -> Unit) {
    val dimens = AppTheme.dimens
    val status = userQuest.status
    if (status == UserQuestStatus.CLOSED) return

    Spacer(Modifier.fillMaxWidth().height(dimens.spacing.sm))

    when (status) {
        AVAILABLE -> {
            Button(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
                AvailableButtonContent()
            }
            // Consent text under the "Начать" button. Only the "правилами акции" span carries a
            // URL annotation, built by StaticDataHelper.buildCdnUrl from a fixed terms path, so a
            // tap on that span opens the link.
            Text(
                buildAnnotatedString {
                    append("Нажимая «Начать», я соглашаюсь с ")
                    withLink(
                        LinkAnnotation.Url(
                            url = StaticDataHelper.buildCdnUrl("quest/terms/default_terms_and_conditions.pdf")
                        )
                    ) {
                        append("правилами акции")
                    }
                    append(".")
                },
                modifier = Modifier.padding(top = dimens.spacing.sm),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
        }

        IN_PROGRESS -> {
            // The progress is a lambda, so the fraction is read when the bar draws rather than at
            // composition.
            LinearProgressIndicator(
                progress = { progressFraction(userQuest) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = dimens.spacing.xs)
            )
            Button(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
                InProgressButtonContent()
            }
        }

        // STOPPED and FINISHED share the "Посмотреть итоги" button; only their header text tells
        // them apart.
        STOPPED, FINISHED -> {
            Button(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
                FinishedButtonContent()
            }
        }

        else -> {}
    }
}

/**
 * Button labels are split into small composables, one per status branch in QuestItemBody.
 */
@Composable
private fun AvailableButtonContent() {
    Text(
        text = "Начать",
        style = MaterialTheme.typography.titleMedium
    )
}

@Composable
private fun InProgressButtonContent() {
    Text(
        text = "Продолжить",
        style = MaterialTheme.typography.titleMedium
    )
}

@Composable
private fun FinishedButtonContent() {
    Text(
        text = "Посмотреть итоги",
        style = MaterialTheme.typography.titleMedium
    )
}

/**
 * Shown when the Success list is empty. It applies the scaffold padding and then its own md
 * padding, matching the list and spinner layouts.
 */
@Composable
fun EmptyState(padding: PaddingValues) {
    val dimens = AppTheme.dimens
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .padding(dimens.spacing.md),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            "Нет доступных квестов",
            modifier = Modifier.padding(bottom = dimens.spacing.md),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineMedium
        )
        Text(
            "Загляните позже - скоро появятся новые задания и квесты для участия.",
            color = MaterialTheme.colorScheme.secondary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Each preview builds an isolated Koin application with one module that binds a mock view model,
 * so koinViewModel inside QuestSelectionScreen finds the mock. This preview passes an empty list,
 * so the screen takes the EmptyState path.
 */
@Preview
@Composable
fun EmptyQuestSelectionScreenPreview() {
    KoinIsolatedContext(
        context = koinApplication {
            modules(
                module {
                    // Registered as a view model definition and bound to the interface, so the
                    // koinViewModel lookup by IQuestSelectionViewModel resolves to this mock.
                    viewModel<IQuestSelectionViewModel> {
                        MockQuestSelectionViewModel(
                            UiState.success(previewState(emptyList()))
                        )
                    } bind IQuestSelectionViewModel::class
                }
            )
        }
    ) { QuestSelectionScreen() }
}

@Preview
@Composable
fun ActiveAndClosedQuestSelectionScreenPreview() {
    // Feeds three preview quests, so the grouping in QuestSelectionScreen sorts them into sections
    // by their statuses.
    KoinIsolatedContext(
        context = koinApplication {
            modules(
                module {
                    viewModel<IQuestSelectionViewModel> {
                        MockQuestSelectionViewModel(
                            UiState.success(
                                previewState(listOf(
                                    PreviewUserQuests.available,
                                    PreviewUserQuests.inProgress,
                                    PreviewUserQuests.completed,
                                ))
                            )
                        )
                    } bind IQuestSelectionViewModel::class
                }
            )
        }
    ) { QuestSelectionScreen() }
}

@Preview
@Composable
fun StoppedAndFinishedQuestSelectionScreenPreview() {
    // Feeds the stopped and finished samples to show the countdown headers and the shared
    // "Посмотреть итоги" button, plus the completed sample.
    KoinIsolatedContext(
        context = koinApplication {
            modules(
                module {
                    viewModel<IQuestSelectionViewModel> {
                        MockQuestSelectionViewModel(
                            UiState.success(
                                previewState(listOf(
                                    PreviewUserQuests.stopped,
                                    PreviewUserQuests.finished,
                                    PreviewUserQuests.completed,
                                ))
                            )
                        )
                    } bind IQuestSelectionViewModel::class
                }
            )
        }
    ) { QuestSelectionScreen() }
}

/**
 * Wraps a quest list with PreviewUsers.nb as the user, so every preview's Success state also
 * drives the top-bar avatar.
 */
private fun previewState(
    userQuests: List<UserQuest>
): QuestSelectionScreenState {
    return QuestSelectionScreenState(
        user = PreviewUsers.nb,
        userQuests = userQuests,
    )
}
