/*
 * Renders a summary of the user's tasks: a header row with a "view all" button, then either an
 * empty-state card or a horizontally scrolling row with one card per task. UserTaskCard picks a
 * per-type card from the task's concrete type. Each per-type card decides the reward to show,
 * whether the progress section appears, whether the timer appears and the label of the NEW-status
 * button. It then hands these to TaskCardShell, the shared layout that draws the status stripe,
 * badge, texts, progress slot, timer and action button. The list-level action callback is bound to
 * each task before it reaches a card, so a card only receives a no-argument click handler.
 */
package ru.b2g.world_of_quests.ui.component.quest

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material3.Button
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import kotlin.time.Instant
import ru.b2g.world_of_quests.data.model.user_task.DailyCheckInUserTask
import ru.b2g.world_of_quests.data.model.user_task.DailyCheckInUserTaskProgress
import ru.b2g.world_of_quests.data.model.user_task.MinTxCountUserTask
import ru.b2g.world_of_quests.data.model.user_task.MinTxCountUserTaskProgress
import ru.b2g.world_of_quests.data.model.user_task.UserTask
import ru.b2g.world_of_quests.data.model.user_task.UserTaskStatus
import ru.b2g.world_of_quests.ui.theme.AppTheme
import ru.b2g.world_of_quests.ui.theme.CydeLiaAppTheme

/**
 * Keeps the order of `tasks`. An empty list shows a single placeholder card and no scrolling row.
 */
@Composable
fun UserTasksSummary(
    tasks: List<UserTask>,
    onViewAllClick: () -> Unit,
    onTaskActionClick: (UserTask) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "Твои задания",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.SemiBold,
                color = MaterialTheme.colorScheme.onSurface,
            )
            TextButton(onClick = onViewAllClick) {
                Text("Посмотреть всё")
            }
        }
        if (tasks.isEmpty()) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(AppTheme.dimens.spacing.md),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surfaceContainer,
                ),
            ) {
                Text(
                    modifier = Modifier.padding(AppTheme.dimens.spacing.md),
                    text = "Пока нет новых заданий.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        } else {
            // The row scrolls horizontally, and its height is the tallest card's intrinsic height.
            // Each card's fillMaxHeight therefore stretches it to that height, so cards with
            // shorter descriptions or no progress section still line up with the tallest one.
            Row(
                modifier = Modifier
                    .horizontalScroll(rememberScrollState())
                    .height(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacing.sm),
                verticalAlignment = Alignment.Top,
            ) {
                tasks.forEach { task ->
                    val onAction = remember(onTaskActionClick, task) { { onTaskActionClick(task) } }
                    UserTaskCard(
                        task = task,
                        onActionClick = onAction,
                        modifier = Modifier.fillMaxHeight(),
                    )
                }
            }
        }
    }
}

/**
 * Dispatches on the runtime subtype of the task. Each branch forwards the same click handler and
 * modifier unchanged.
 */
@Composable
internal fun UserTaskCard(
    task: UserTask,
    onActionClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    when (task) {
        is MinTxCountUserTask -> MinTxCountUserTaskCard(task, onActionClick, modifier)
        is DailyCheckInUserTask -> DailyCheckInUserTaskCard(task, onActionClick, modifier)
    }
}

@Composable
private fun MinTxCountUserTaskCard(
    task: MinTxCountUserTask,
    onActionClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // A count bar appears only while the task is IN_PROGRESS, so a NEW task of this kind shows no
    // progress. The shell's defaults apply otherwise: the timer is on, the reward comes from
    // task.reward and the NEW button reads "Начать".
    val showProgressSection = task.status == UserTaskStatus.IN_PROGRESS

    TaskCardShell(
        task = task,
        onActionClick = onActionClick,
        showProgressSection = showProgressSection,
        modifier = modifier,
        progressSection = {
            CountProgressSection(
                current = task.progress.currentCount,
                total = task.targetCount,
            )
        },
    )
}

/**
 * Derives the day number and reward from the streak instead of showing task.reward directly. It
 * also turns off the timer and relabels the NEW button.
 */
@Composable
private fun DailyCheckInUserTaskCard(
    task: DailyCheckInUserTask,
    onActionClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val currentStreak = task.progress.currentStreak
    val status = task.status

    // IN_PROGRESS with a streak of 0 shows the last day. For example, with 7 streak rewards it
    // shows day 7. IN_PROGRESS with streak 3 shows day 3. Any other status shows streak + 1, so
    // NEW with streak 0 shows day 1.
    val currentDay = when (status) {
        UserTaskStatus.IN_PROGRESS -> {
            if (currentStreak == 0) task.streakRewards.size else task.progress.currentStreak
        }
        else -> task.progress.currentStreak + 1
    }

    // For IN_PROGRESS, streak 0 takes the last entry of streakRewards, and a positive streak takes
    // the entry at streak − 1. With rewards 50, 60, 70, 80, 90, 100, 100, streak 3 gives 70. This
    // requires a non-empty list when the streak is 0 (last() throws on empty) and a streak no
    // larger than the list size. Other statuses use task.reward.
    val rewardToDisplay = when (status) {
        UserTaskStatus.IN_PROGRESS -> {
            if (currentStreak == 0) task.streakRewards.last() else task.streakRewards[currentStreak - 1]
        }
        else -> task.reward
    }

    // Unlike the transaction-count card, NEW tasks also show the progress section here. Other
    // statuses hide it.
    val showProgressSection = task.status == UserTaskStatus.NEW || task.status == UserTaskStatus.IN_PROGRESS

    // showTimer = false hides the timer row even when remainingMinutes is positive. The NEW button
    // reads "Забрать" instead of the default.
    TaskCardShell(
        task = task,
        onActionClick = onActionClick,
        showTimer = false,
        rewardDisplay = rewardToDisplay,
        showProgressSection = showProgressSection,
        modifier = modifier,
        newTaskActionButtonLabel = "Забрать",
        progressSection = {
            DailyCheckInProgressSection(
                currentDay = currentDay,
                totalDays = task.streakRewards.size,
            )
        },
    )
}

/**
 * Shared card layout. A null rewardDisplay falls back to task.reward, and progressSection is
 * composed only when showProgressSection is true.
 */
@Composable
private fun TaskCardShell(
    task: UserTask,
    onActionClick: () -> Unit,
    showTimer: Boolean = true,
    rewardDisplay: Int? = null,
    showProgressSection: Boolean,
    modifier: Modifier = Modifier,
    newTaskActionButtonLabel: String = "Начать",
    progressSection: @Composable () -> Unit,
) {
    // Same colour mapping as StatusBadge: tertiary for IN_PROGRESS, primary for NEW, outline for
    // any other status.
    val borderColor = when (task.status) {
        UserTaskStatus.IN_PROGRESS -> MaterialTheme.colorScheme.tertiary
        UserTaskStatus.NEW -> MaterialTheme.colorScheme.primary
        else -> MaterialTheme.colorScheme.outline
    }

    // The card has a fixed 280 dp width so cards in the scrolling row are uniform. fillMaxHeight
    // lets it grow to the row's intrinsic height.
    Card(
        modifier = modifier
            .width(280.dp)
            .fillMaxHeight(),
        shape = RoundedCornerShape(AppTheme.dimens.spacing.md),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainer,
        ),
    ) {
        Row(
            modifier = Modifier.fillMaxHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // A narrow full-height strip in the status colour, drawn as a left-edge accent. Its
            // width is the xs spacing token.
            Box(
                modifier = Modifier
                    .width(AppTheme.dimens.spacing.xs)
                    .fillMaxHeight()
                    .background(borderColor),
            )
            // weight(1f) gives the content column all the width left after the strip.
            // fillMaxHeight is needed for the weighted spacer below to have space to fill.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(
                        horizontal = AppTheme.dimens.spacing.md,
                        vertical = AppTheme.dimens.spacing.sm,
                    ),
                verticalArrangement = Arrangement.Top,
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // SpaceBetween pushes the reward to the right edge. For statuses other than
                    // NEW and IN_PROGRESS the badge draws nothing, but the reward still sits on
                    // the right.
                    StatusBadge(status = task.status)
                    RewardLabel(reward = rewardDisplay ?: task.reward)
                }
                Spacer(Modifier.height(AppTheme.dimens.spacing.sm))
                Text(
                    text = task.name,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onSurface,
                )
                Spacer(Modifier.height(AppTheme.dimens.spacing.xxs))
                // Capped at two lines so long descriptions don't push the bottom row far down.
                Text(
                    text = task.description,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 2,
                )
                if (showProgressSection) {
                    Spacer(Modifier.height(AppTheme.dimens.spacing.sm))
                    progressSection()
                    Spacer(Modifier.height(AppTheme.dimens.spacing.sm))
                }
                // Absorbs the leftover height so the timer-and-button row sits at the bottom of
                // every card. Equal-height cards therefore have their buttons aligned.
                Spacer(Modifier.weight(1f))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (showTimer) {
                        // A non-positive value hides the timer entirely. The remaining
                        // value is converted to Int before it reaches TimerLabel.
                        task.remainingMinutes.takeIf { it > 0 }?.toInt()?.let { remainingMinutes ->
                            TimerLabel(
                                status = task.status,
                                remainingMinutes = remainingMinutes,
                            )
                        }
                    }
                    // Keeps the button right-aligned whether or not a timer is drawn before it.
                    Spacer(Modifier.weight(1f))
                    val btnContentPadding = PaddingValues(
                        horizontal = AppTheme.dimens.spacing.md,
                        vertical = AppTheme.dimens.spacing.xs,
                    )
                    // Both buttons call the same onActionClick. IN_PROGRESS gets an outlined
                    // button with a fixed label, and NEW gets a filled button labelled
                    // newTaskActionButtonLabel. Any other status leaves the row with no button.
                    when (task.status) {
                        UserTaskStatus.IN_PROGRESS -> OutlinedButton(
                            onClick = onActionClick,
                            contentPadding = btnContentPadding,
                        ) {
                            Text("В работе")
                        }
                        UserTaskStatus.NEW -> Button(
                            onClick = onActionClick,
                            contentPadding = btnContentPadding,
                        ) {
                            Text(newTaskActionButtonLabel)
                        }
                        else -> {  }
                    }
                }
            }
        }
    }
}

/**
 * Returns early for statuses other than NEW and IN_PROGRESS, so nothing is emitted and no empty
 * surface is drawn.
 */
@Composable
private fun StatusBadge(status: UserTaskStatus) {
    val (text, color) = when (status) {
        UserTaskStatus.IN_PROGRESS -> "В РАБОТЕ" to MaterialTheme.colorScheme.tertiary
        UserTaskStatus.NEW -> "НОВОЕ" to MaterialTheme.colorScheme.primary
        else -> return
    }
    // The background is the status colour at 12% alpha, and the text uses the same colour at full
    // strength.
    Surface(
        shape = RoundedCornerShape(AppTheme.dimens.spacing.xs),
        color = color.copy(alpha = 0.12f),
    ) {
        Text(
            modifier = Modifier.padding(
                horizontal = AppTheme.dimens.spacing.sm,
                vertical = AppTheme.dimens.spacing.xxs,
            ),
            text = text,
            style = MaterialTheme.typography.labelSmall,
            fontWeight = FontWeight.Bold,
            color = color,
        )
    }
}

/**
 * Shows a bolt icon followed by the integer reward. The icon has no content description, so
 * accessibility services read only the number.
 */
@Composable
private fun RewardLabel(reward: Int) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Icon(
            modifier = Modifier.size(AppTheme.dimens.iconSizes.medium),
            imageVector = Icons.Default.Bolt,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary,
        )
        Spacer(Modifier.width(AppTheme.dimens.spacing.xxs))
        Text(
            text = reward.toString(),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onSurface,
        )
    }
}

@Composable
private fun CountProgressSection(
    current: Int,
    total: Int,
) {
    // The fraction is clamped to 0..1. Current 6 of total 10 gives 0.6, and 12 of 10 gives a full
    // bar while the text still reads "12 / 10". A total of zero or less skips the division and
    // gives an empty bar.
    val fraction = if (total > 0) (current.toFloat() / total).coerceIn(0f, 1f) else 0f
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "Прогресс",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.weight(1f))
        Text(
            text = "$current / $total",
            style = MaterialTheme.typography.bodySmall,
            fontWeight = FontWeight.SemiBold,
            color = MaterialTheme.colorScheme.onSurface,
        )
    }
    Spacer(Modifier.height(AppTheme.dimens.spacing.xs))
    // Progress is passed as a lambda, so the indicator reads the captured fraction when it draws.
    LinearProgressIndicator(
        progress = { fraction },
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.tertiary,
        trackColor = MaterialTheme.colorScheme.surfaceVariant,
    )
}

@Composable
private fun DailyCheckInProgressSection(
    currentDay: Int,
    totalDays: Int,
) {
    // Same clamping as the count section. Day 7 of 7 gives 1.0 and day 1 of 7 gives about 0.14.
    val fraction = if (totalDays > 0)
        (currentDay.toFloat() / totalDays).coerceIn(0f, 1f)
    else 0f
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "Прогресс",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.weight(1f))
        Text(
            text = "День $currentDay из $totalDays",
            style = MaterialTheme.typography.bodySmall,
            fontWeight = FontWeight.SemiBold,
            color = MaterialTheme.colorScheme.onSurface,
        )
    }
    // With zero days the bar is omitted entirely, but the text still renders, for example "День 1
    // из 0".
    if (totalDays > 0) {
        Spacer(Modifier.height(AppTheme.dimens.spacing.xs))
        LinearProgressIndicator(
            progress = { fraction },
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.tertiary,
            trackColor = MaterialTheme.colorScheme.surfaceVariant,
        )
    }
}

/**
 * Formats a positive minute count for the timer row. TaskCardShell filters out non-positive values
 * before calling.
 */
@Composable
private fun TimerLabel(
    status: UserTaskStatus,
    remainingMinutes: Int,
) {
    // 1440 is the number of minutes in a day. For example, 1500 gives 1 day, then (1500 % 1440) /
    // 60 = 1 hour and 1500 % 60 = 0 minutes, so "1д 1ч 00м". Minutes are zero-padded to two
    // digits, but hours and days are not.
    val timeText = if (remainingMinutes >= 1440) {
        val days = remainingMinutes / 1440
        val hours = (remainingMinutes % 1440) / 60
        val mins = remainingMinutes % 60
        "${days}д ${hours}ч ${mins.toString().padStart(2, '0')}м"
    } else {
        // Below one day only hours and minutes appear: 45 gives "0ч 45м" and 120 gives "2ч 00м".
        val hours = remainingMinutes / 60
        val mins = remainingMinutes % 60
        "${hours}ч ${mins.toString().padStart(2, '0')}м"
    }
    // The prefix depends on status. Statuses other than NEW and IN_PROGRESS show the bare time.
    val text = when (status) {
        UserTaskStatus.IN_PROGRESS -> "Осталось: $timeText"
        UserTaskStatus.NEW -> "Взять: $timeText"
        else -> timeText
    }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Icon(
            modifier = Modifier.size(AppTheme.dimens.iconSizes.small),
            imageVector = Icons.Outlined.Schedule,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.width(AppTheme.dimens.spacing.xxs))
        Text(
            text = text,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

/**
 * A summary with three sample tasks: a NEW and an IN_PROGRESS transaction-count task plus a NEW
 * daily check-in. This shows the equal-height row with cards that have and lack progress sections.
 */
@PreviewCommon
@Composable
private fun UserTasksSummaryPreview() {
    CydeLiaAppTheme {
        UserTasksSummary(
            tasks = listOf(
                MinTxCountUserTask(
                    id = "1",
                    name = "Новичок торговли",
                    description = "Выполнить 5 сделок.",
                    reward = 200,
                    status = UserTaskStatus.NEW,
                    targetCount = 5,
                    remainingMinutes = 120,
                    progress = MinTxCountUserTaskProgress(currentCount = 2),
                ),
                MinTxCountUserTask(
                    id = "2",
                    name = "Активный трейдер",
                    description = "Выполнить 10 сделок.",
                    reward = 500,
                    status = UserTaskStatus.IN_PROGRESS,
                    targetCount = 10,
                    remainingMinutes = 45,
                    progress = MinTxCountUserTaskProgress(currentCount = 6),
                ),
                DailyCheckInUserTask(
                    id = "3",
                    name = "Ежедневный бонус",
                    description = "Заходи в приложение каждый день.",
                    reward = 50,
                    status = UserTaskStatus.NEW,
                    streakRewards = listOf(50, 60, 70, 80, 90, 100, 100),
                    remainingMinutes = 1440,
                    progress = DailyCheckInUserTaskProgress(
                        lastCheckedInAt = Instant.fromEpochSeconds(0),
                        currentStreak = 0,
                    ),
                ),
            ),
            onViewAllClick = {},
            onTaskActionClick = {},
        )
    }
}

/**
 * A NEW transaction-count card. It has no progress bar despite its progress data, and shows the
 * timer "Взять: 2ч 00м".
 */
@PreviewCommon
@Composable
private fun NewMinTxCountTaskCardPreview() {
    CydeLiaAppTheme {
        Surface(modifier = Modifier.padding(AppTheme.dimens.spacing.md)) {
            MinTxCountUserTaskCard(
                task = MinTxCountUserTask(
                    id = "1",
                    name = "Новичок торговли",
                    description = "Выполнить 5 сделок.",
                    reward = 200,
                    status = UserTaskStatus.NEW,
                    targetCount = 5,
                    remainingMinutes = 120,
                    progress = MinTxCountUserTaskProgress(currentCount = 0),
                ),
                onActionClick = {},
            )
        }
    }
}

/**
 * An IN_PROGRESS transaction-count card: the bar reads 6 / 10, and the timer reads "Осталось: 0ч
 * 45м".
 */
@PreviewCommon
@Composable
private fun InProgressMinTxCountTaskCardPreview() {
    CydeLiaAppTheme {
        Surface(modifier = Modifier.padding(AppTheme.dimens.spacing.md)) {
            MinTxCountUserTaskCard(
                task = MinTxCountUserTask(
                    id = "2",
                    name = "Активный трейдер",
                    description = "Выполнить 10 сделок.",
                    reward = 500,
                    status = UserTaskStatus.IN_PROGRESS,
                    targetCount = 10,
                    remainingMinutes = 45,
                    progress = MinTxCountUserTaskProgress(currentCount = 6),
                ),
                onActionClick = {},
            )
        }
    }
}

/**
 * A NEW daily check-in with streak 0: day 1 of 7, reward 50 and a "Забрать" button. No timer
 * appears even though remainingMinutes is 1440.
 */
@PreviewCommon
@Composable
private fun NewDailyCheckInTaskCardPreview() {
    CydeLiaAppTheme {
        Surface(modifier = Modifier.padding(AppTheme.dimens.spacing.md)) {
            DailyCheckInUserTaskCard(
                task = DailyCheckInUserTask(
                    id = "3",
                    name = "Ежедневный бонус",
                    description = "Заходи в приложение каждый день и получай монеты.",
                    reward = 50,
                    status = UserTaskStatus.NEW,
                    streakRewards = listOf(50, 60, 70, 80, 90, 100, 100),
                    remainingMinutes = 1440,
                    progress = DailyCheckInUserTaskProgress(
                        lastCheckedInAt = Instant.fromEpochSeconds(0),
                        currentStreak = 0,
                    ),
                ),
                onActionClick = {},
            )
        }
    }
}

/**
 * IN_PROGRESS with streak 0 takes the zero-streak branch. It shows day 7 of 7 with a full bar and
 * the last streak reward, 100, instead of task.reward.
 */
@PreviewCommon
@Composable
private fun InProgressDailyCheckInTaskCardPreview() {
    CydeLiaAppTheme {
        Surface(modifier = Modifier.padding(AppTheme.dimens.spacing.md)) {
            DailyCheckInUserTaskCard(
                task = DailyCheckInUserTask(
                    id = "3",
                    name = "Ежедневный бонус",
                    description = "Заходи в приложение каждый день.",
                    reward = 50,
                    status = UserTaskStatus.IN_PROGRESS,
                    streakRewards = listOf(50, 60, 70, 80, 90, 100, 100),
                    remainingMinutes = 1440,
                    progress = DailyCheckInUserTaskProgress(
                        lastCheckedInAt = Instant.fromEpochSeconds(0),
                        currentStreak = 0,
                    ),
                ),
                onActionClick = {},
            )
        }
    }
}
