/*
 * Builds the per-quest leaderboard screen: award cards for the best-ranked prizes, a card of top
 * entries, an optional separate card for the current user, and a call-to-action that opens the
 * quest's task list. QuestLeaderboardScreen gets IQuestLeaderboardViewModel from Koin, asks it to
 * fetch data for the quest, and collects its UiState. Idle, Loading and Unauthenticated show a
 * spinner, Failure shows an error pane with retry, and Success passes the screen state to
 * QuestLeaderboardContent. The private composables below it only read that state and report clicks
 * back through onTasksClick. The previews swap in MockQuestLeaderboardViewModel through an
 * isolated Koin context, so the screen renders without the app's own modules.
 */
package ru.b2g.world_of_quests.ui.screen.leaderboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import org.koin.compose.KoinIsolatedContext
import org.koin.compose.viewmodel.koinViewModel
import org.koin.dsl.bind
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import ru.b2g.world_of_quests.data.model.leaderboard.LeaderboardEntry
import ru.b2g.world_of_quests.data.model.quest.QuestAward
import ru.b2g.world_of_quests.ui.component.error.FullScreenErrorPane
import ru.b2g.world_of_quests.ui.component.image.UserAvatarImage
import ru.b2g.world_of_quests.ui.preview.PreviewLeaderboards
import ru.b2g.world_of_quests.ui.route.QuestTasksScreenRoute
import ru.b2g.world_of_quests.ui.screen.shared.QuestScreenWithBottomBar
import ru.b2g.world_of_quests.ui.state.UiState
import ru.b2g.world_of_quests.ui.state.leaderboard.QuestLeaderboardScreenState
import ru.b2g.world_of_quests.ui.theme.AppTheme
import cydelia.composeapp.generated.resources.Res
import cydelia.composeapp.generated.resources.coins_24
import cydelia.composeapp.generated.resources.ic_trophy_filled_24

@Composable
fun QuestLeaderboardScreen(
    questId: String,
    questName: String,
    userQuestId: String,
    navController: NavController = rememberNavController(),
) {
    // The view model is looked up by interface type, so whichever binding the active Koin context
    // provides is used; the previews depend on this to inject a mock.
    val viewModel = koinViewModel<IQuestLeaderboardViewModel>()
    val uiState by viewModel.uiState.collectAsState()

    // Keyed on questId, so the fetch runs once when the screen enters composition and again only
    // if questId changes, not on every recomposition or state update.
    LaunchedEffect(questId) {
        viewModel.fetchScreenState(questId)
    }

    QuestScreenWithBottomBar(
        questId = questId,
        questName = questName,
        userQuestId = userQuestId,
        navController = navController,
    ) { padding ->
        when (val currentState = uiState) {
            // These three states share the spinner; an unauthenticated user gets no separate
            // message on this screen.
            UiState.Idle,
            UiState.Loading,
            UiState.Unauthenticated -> {
                LoadingLeaderboard(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding),
                )
            }

            is UiState.Failure -> {
                // Retry repeats the same fetch with the same questId; the view model's uiState is
                // expected to move out of Failure again.
                FullScreenErrorPane(
                    error = currentState.error,
                    onRetry = { viewModel.fetchScreenState(questId = questId) },
                    modifier = Modifier.padding(padding),
                )
            }

            is UiState.Success -> {
                // currentUserId is taken from the current user's own entry, so when that entry is
                // null, no entry in the top list is marked as the current user's.
                QuestLeaderboardContent(
                    state = currentState.data,
                    currentUserId = currentState.data.currentUserEntry?.user?.id,
                    onTasksClick = {
                        navController.navigate(
                            QuestTasksScreenRoute(
                                questId = questId,
                                questName = questName,
                                userQuestId = userQuestId,
                            ),
                        ) {
                            // Pops back to the graph's start destination and saves the state of
                            // what was popped, so moving between the quest's bottom-bar screens
                            // does not pile up copies on the back stack.
                            popUpTo(navController.graph.startDestinationId) {
                                saveState = true
                            }
                            // launchSingleTop stops a second copy of the task screen when it is
                            // already on top; restoreState brings back the state saved when it was
                            // last popped.
                            launchSingleTop = true
                            restoreState = true
                        }
                    },
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding),
                )
            }
        }
    }
}

/**
 * Fills the space it is given and centres an indeterminate spinner in it.
 */
@Composable
private fun LoadingLeaderboard(
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator()
    }
}

/**
 * Lays out the loaded screen top to bottom: awards, top list, optional current-user card, then the
 * task prompt.
 */
@Composable
private fun QuestLeaderboardContent(
    state: QuestLeaderboardScreenState,
    currentUserId: String?,
    onTasksClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val dimens = AppTheme.dimens
    // The separate current-user card appears only when this helper says so; its decision rule
    // lives outside this screen.
    val showCurrentUserSeparately = shouldShowCurrentUserSeparately(
        topEntries = state.topEntries,
        currentUserEntry = state.currentUserEntry,
    )

    // The whole column scrolls as one piece instead of using a lazy list, so every top entry is
    // composed at once.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(dimens.spacing.md),
        verticalArrangement = Arrangement.spacedBy(dimens.spacing.md),
        horizontalAlignment = Alignment.Start,
    ) {
        AwardCards(awards = state.awards)
        LeaderboardCard(entries = state.topEntries, currentUserId = currentUserId)
        // Checking for null here as well lets the entry be passed on as non-null.
        if (showCurrentUserSeparately && state.currentUserEntry != null) {
            CurrentUserLeaderboardCard(entry = state.currentUserEntry)
        }
        LeaderboardTasksCta(onTasksClick = onTasksClick)
    }
}

/**
 * Shows at most three award cards side by side in one row, or nothing at all.
 */
@Composable
private fun AwardCards(
    awards: List<QuestAward>,
    modifier: Modifier = Modifier,
) {
    val dimens = AppTheme.dimens
    // Sorts by rank ascending and keeps the first three; awards ranked 5, 1, 3, 2 become 1, 2, 3.
    // The sort is stable, so awards with equal ranks keep their input order.
    val topAwards = awards.sortedBy { it.rank }.take(3)

    // With no awards the function returns before emitting anything, so the column gets no empty
    // row and no extra spacing.
    if (topAwards.isEmpty()) return

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(dimens.spacing.sm),
        verticalAlignment = Alignment.Top,
    ) {
        // Each card has weight 1, so the cards split the row equally: three cards get a third
        // each, two get half each.
        topAwards.forEach { award ->
            AwardCard(
                award = award,
                modifier = Modifier.weight(1f),
            )
        }
    }
}

/**
 * One prize card: trophy icon, a place label, and the coin amount, colored by rank.
 */
@Composable
private fun AwardCard(
    award: QuestAward,
    modifier: Modifier = Modifier,
) {
    val dimens = AppTheme.dimens
    // Ranks 1 to 3 get fixed medal colors; any other rank falls back to the theme's primary colors
    // passed here.
    val palette = awardCardPalette(
        rank = award.rank,
        defaultAccentColor = MaterialTheme.colorScheme.primary,
        defaultContentColor = MaterialTheme.colorScheme.onPrimaryContainer,
        defaultContainerColor = MaterialTheme.colorScheme.primaryContainer,
    )

    Card(
        modifier = modifier,
        shape = RoundedCornerShape(dimens.spacing.md),
        colors = CardDefaults.cardColors(
            containerColor = palette.containerColor,
            contentColor = palette.contentColor,
        ),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimens.spacing.sm),
            verticalArrangement = Arrangement.spacedBy(dimens.spacing.xs),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                painter = painterResource(Res.drawable.ic_trophy_filled_24),
                contentDescription = null,
                modifier = Modifier.size(dimens.iconSizes.large),
                tint = palette.accentColor,
            )
            // The rank number followed by a place label, kept to one line with an ellipsis so a
            // narrow card does not wrap.
            Text(
                text = "${award.rank} МЕСТО",
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.labelLarge,
            )
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = painterResource(Res.drawable.coins_24),
                    contentDescription = null,
                    modifier = Modifier.size(dimens.iconSizes.small),
                    tint = palette.accentColor,
                )
                Spacer(Modifier.width(dimens.spacing.xs))
                // Coin amounts go through formatLeaderboardNumber, the same helper used for entry
                // scores.
                Text(
                    text = formatLeaderboardNumber(award.coins),
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
        }
    }
}

/**
 * Card holding the ranked list, or a placeholder message when the list is empty.
 */
@Composable
private fun LeaderboardCard(
    entries: List<LeaderboardEntry>,
    currentUserId: String?,
    modifier: Modifier = Modifier,
) {
    val dimens = AppTheme.dimens

    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(dimens.spacing.md),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainer,
        ),
    ) {
        // An empty list shows only a centred message with extra vertical padding, so the card
        // keeps a visible height.
        if (entries.isEmpty()) {
            Text(
                text = "Пока нет участников в рейтинге.",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = dimens.spacing.md,
                        vertical = dimens.spacing.xxl,
                    ),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge,
            )
        } else {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
            ) {
                // A divider goes between rows but not after the last, so three entries get two
                // dividers.
                entries.forEachIndexed { index, entry ->
                    LeaderboardRow(
                        entry = entry,
                        isCurrentUser = entry.user.id == currentUserId,
                    )
                    if (index != entries.lastIndex) {
                        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
                    }
                }
            }
        }
    }
}

/**
 * Shows the current user's own row below the top list, set off by a divider above it.
 */
@Composable
private fun CurrentUserLeaderboardCard(
    entry: LeaderboardEntry,
    modifier: Modifier = Modifier,
) {
    val dimens = AppTheme.dimens

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(dimens.spacing.sm),
    ) {
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(dimens.spacing.md),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.secondaryContainer,
            ),
        ) {
            // Always marked as the current user, since this card is built from currentUserEntry
            // alone.
            LeaderboardRow(
                entry = entry,
                isCurrentUser = true,
            )
        }
    }
}

/**
 * One row of a list: rank, avatar, name and score, with colors and weight chosen by rank and by
 * whether the row is the current user's.
 */
@Composable
private fun LeaderboardRow(
    entry: LeaderboardEntry,
    isCurrentUser: Boolean,
    modifier: Modifier = Modifier,
) {
    val dimens = AppTheme.dimens
    // Rank is a Long here; ranks 1 to 3 make the name bold, as the current user's row does, while
    // every other row uses semibold.
    val isTopThree = entry.rank in 1L..3L

    // The current user's row uses the secondary container colors; every other row uses the surface
    // container colors of the list card.
    val containerColor = if (isCurrentUser) {
        MaterialTheme.colorScheme.secondaryContainer
    } else {
        MaterialTheme.colorScheme.surfaceContainer
    }
    val contentColor = if (isCurrentUser) {
        MaterialTheme.colorScheme.onSecondaryContainer
    } else {
        MaterialTheme.colorScheme.onSurface
    }

    Surface(
        modifier = modifier.fillMaxWidth(),
        color = containerColor,
        contentColor = contentColor,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = dimens.spacing.md,
                    vertical = dimens.spacing.sm,
                ),
            horizontalArrangement = Arrangement.spacedBy(dimens.spacing.sm),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The minimum width keeps the rank column the same width for one- and two-digit ranks,
            // so the avatars line up across rows.
            Text(
                text = entry.rank.toString(),
                modifier = Modifier.widthIn(min = dimens.iconSizes.extraLarge),
                color = contentColor,
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium,
            )
            LeaderboardAvatar(
                entry = entry,
                isCurrentUser = isCurrentUser,
            )
            // Weight 1 lets the name take the space left between avatar and score, pushing the
            // score to the end; long names are cut with an ellipsis.
            Text(
                text = if (isCurrentUser) {
                    "${entry.user.displayName} (Вы)"
                } else {
                    entry.user.displayName
                },
                modifier = Modifier.weight(1f),
                color = contentColor,
                fontWeight = if (isCurrentUser || isTopThree) FontWeight.Bold else FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                text = formatLeaderboardNumber(entry.score),
                color = contentColor,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.End,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium,
            )
        }
    }
}

/**
 * Circular avatar whose colors are the reverse of its row's, so it stands out from the row behind
 * it.
 */
@Composable
private fun LeaderboardAvatar(
    entry: LeaderboardEntry,
    isCurrentUser: Boolean,
) {
    val dimens = AppTheme.dimens
    // On the current user's row, which has a secondary container background, the avatar takes
    // surface colors; on other rows it takes secondary container colors.
    val contentColor = if (isCurrentUser) {
        MaterialTheme.colorScheme.onSurface
    } else {
        MaterialTheme.colorScheme.onSecondaryContainer
    }
    val containerColor = if (isCurrentUser) {
        MaterialTheme.colorScheme.surfaceContainer
    } else {
        MaterialTheme.colorScheme.secondaryContainer
    }

    // Both the clip and the Surface shape are circles, so the image and its background share the
    // same round outline.
    Surface(
        modifier = Modifier
            .size(dimens.avatarSizes.medium)
            .clip(CircleShape),
        shape = CircleShape,
        color = containerColor,
        contentColor = contentColor,
    ) {
        // The avatar's own colors are also passed as fallback colors, so when no image is drawn
        // the placeholder matches the avatar circle.
        UserAvatarImage(
            avatarUrl = entry.user.avatarUrl,
            displayName = entry.user.displayName,
            modifier = Modifier.fillMaxSize(),
            contentDescription = "Аватар ${entry.user.displayName}",
            fallbackContentColor = contentColor,
            fallbackContainerColor = containerColor,
        )
    }
}

/**
 * Prompt card inviting the user to do more tasks; tapping the card or its button has the same
 * result.
 */
@Composable
private fun LeaderboardTasksCta(
    onTasksClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val dimens = AppTheme.dimens

    // The card is clickable and its TextButton calls the same callback, so both lead to the task
    // screen.
    Card(
        onClick = onTasksClick,
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(dimens.spacing.md),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.tertiaryContainer,
            contentColor = MaterialTheme.colorScheme.onTertiaryContainer,
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = dimens.spacing.xs,
        ),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 112.dp)
                .padding(
                    horizontal = dimens.spacing.lg,
                    vertical = dimens.spacing.md,
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(dimens.spacing.md),
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(dimens.spacing.sm),
            ) {
                Text(
                    text = "Хочешь в топ?",
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge,
                )
                Text(
                    text = "Выполняй задания и получай баллы",
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
            TextButton(
                onClick = onTasksClick,
                colors = ButtonDefaults.textButtonColors(
                    contentColor = MaterialTheme.colorScheme.onTertiaryContainer,
                ),
            ) {
                Text(text = "Перейти к заданиям")
            }
        }
    }
}

/**
 * Preview of a full leaderboard with awards, fifteen top entries and the preview set's
 * current-user entry.
 */
@Preview
@Composable
private fun QuestLeaderboardScreenPreview() {
    QuestLeaderboardScreenPreview(
        state = UiState.Success(
            QuestLeaderboardScreenState(
                awards = PreviewLeaderboards.awards,
                topEntries = PreviewLeaderboards.top15,
                currentUserEntry = PreviewLeaderboards.currentUserOutsideTop,
            ),
        ),
    )
}

/**
 * Preview of the empty case: awards still show, the list card shows its placeholder, and no
 * current-user card appears.
 */
@Preview
@Composable
private fun EmptyQuestLeaderboardScreenPreview() {
    QuestLeaderboardScreenPreview(
        state = UiState.Success(
            QuestLeaderboardScreenState(
                awards = PreviewLeaderboards.awards,
                topEntries = emptyList(),
                currentUserEntry = null,
            ),
        ),
    )
}

/**
 * Runs the real screen against a fixed UiState by replacing the view model.
 */
@Composable
private fun QuestLeaderboardScreenPreview(
    state: UiState<QuestLeaderboardScreenState>,
) {
    // An isolated Koin application gives the preview its own container, so the screen's
    // koinViewModel call resolves without the app's startup modules.
    KoinIsolatedContext(
        koinApplication {
            modules(
                module {
                    // A factory binding creates a fresh mock holding the given state whenever the
                    // interface is requested.
                    factory<IQuestLeaderboardViewModel> {
                        MockQuestLeaderboardViewModel(state = state)
                    } bind IQuestLeaderboardViewModel::class
                },
            )
        },
    ) {
        // No navController is passed, so the screen's default rememberNavController is used; the
        // preview does not check navigation.
        QuestLeaderboardScreen(
            questId = "quest-1",
            questName = "Сказочный маршрут",
            userQuestId = "user-quest-1",
        )
    }
}

// Medal colors for the first three places; any other rank uses the given defaults.
fun awardCardPalette(
    rank: Int,
    defaultAccentColor: Color = Color.Unspecified,
    defaultContentColor: Color = Color.Unspecified,
    defaultContainerColor: Color = Color.Unspecified,
): AwardCardPalette = when (rank) {
    // Each palette lists accent, content and container colors in that order, matching the argument
    // order of the fallback branch.
    1 -> AwardCardPalette(Color(0xFFC88A00), Color(0xFF5D4300), Color(0xFFFFF3C4))
    2 -> AwardCardPalette(Color(0xFF788491), Color(0xFF2F3A45), Color(0xFFE8EDF2))
    3 -> AwardCardPalette(Color(0xFFB66A35), Color(0xFF57341F), Color(0xFFF4D8C4))
    else -> AwardCardPalette(defaultAccentColor, defaultContentColor, defaultContainerColor)
}
