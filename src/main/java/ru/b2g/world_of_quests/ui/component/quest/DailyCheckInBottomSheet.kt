/*
 * Renders a modal bottom sheet for a daily check-in task: a title and description, a streak card
 * with a day counter and a scrollable row of reward circles, a reward card, a notice that a missed
 * day resets the streak, an optional error card and one action button. DailyCheckInBottomSheet
 * derives a single flag, showCompletedProgress, from the task status and the DailyCheckInState. It
 * passes that flag to StreakDayRow, so the counter, the circles and the reward text all agree on
 * whether today's check-in is done. The caller owns all state: the sheet only reports a claim
 * through onClaimClick or a close through onDismissRequest, and redraws when the task or state
 * changes.
 */
package ru.b2g.world_of_quests.ui.component.quest

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import ru.b2g.world_of_quests.data.model.user_task.DailyCheckInUserTask
import ru.b2g.world_of_quests.data.model.user_task.UserTaskStatus
import ru.b2g.world_of_quests.ui.preview.PREVIEW_DAILY_CHECKIN_TASK_DATA
import ru.b2g.world_of_quests.ui.state.user_quest.DailyCheckInState
import ru.b2g.world_of_quests.ui.theme.AppTheme
import ru.b2g.world_of_quests.ui.theme.CydeLiaAppTheme

/**
 * Builds the whole check-in sheet. It expects task.streakRewards to be non-empty and
 * task.progress.currentStreak to lie between 0 and streakRewards.size, because the completed
 * branches index the list with currentStreak - 1 and call last(). A streak of 0 on a completed
 * check-in is read as a full cycle just finished, not as day zero.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DailyCheckInBottomSheet(
    task: DailyCheckInUserTask,
    state: DailyCheckInState,
    onClaimClick: () -> Unit,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val dimens = AppTheme.dimens
    // skipPartiallyExpanded = true makes the sheet open straight to full height, with no
    // half-expanded stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        sheetState = sheetState,
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(bottom = dimens.spacing.lg)
                    .padding(horizontal = dimens.spacing.md),
        ) {
            // Either source marks today as done. A Success state alone is enough, so the completed
            // view appears even while the task still carries its earlier status.
            val isSuccessfullyCheckedIn = task.status == UserTaskStatus.IN_PROGRESS
            val isSuccess  = state is DailyCheckInState.Success
            val showCompletedProgress = isSuccessfullyCheckedIn || isSuccess
            // Title and description
            Text(
                text = task.name,
                style = MaterialTheme.typography.headlineSmall,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Bold,
            )

            Spacer(modifier = Modifier.height(dimens.spacing.xs))

            Text(
                text = task.description,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )

            Spacer(modifier = Modifier.height(dimens.spacing.md))

            // Streak progress card
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(dimens.spacing.md),
                colors =
                    CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.surfaceContainerHigh,
                    ),
            ) {
                Column(
                    modifier = Modifier.padding(dimens.spacing.md),
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = "Серия входов",
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )

                        // Day number shown in the header. For example, with 7 rewards: before
                        // check-in with streak 3 it shows day 4 of 7; after check-in with streak 3
                        // it shows day 3 of 7; after check-in with streak 0 it shows day 7 of 7,
                        // because the cycle has wrapped.
                        val cyclePosition =
                            if (showCompletedProgress) {
                                val current = task.progress.currentStreak
                                val max = task.streakRewards.size
                                if (current == 0) {
                                    max
                                } else {
                                    current
                                }
                            } else {
                                // Not yet checked in, so the day being offered is the one after
                                // the current streak.
                                task.progress.currentStreak + 1
                            }
                        Text(
                            text = "День $cyclePosition из ${task.streakRewards.size}",
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurface,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }

                    Spacer(modifier = Modifier.height(dimens.spacing.md))

                    // The same completed flag drives the circles, so their highlighted day matches
                    // the counter above.
                    StreakDayRow(task, streakShowsTodayCompleted = showCompletedProgress)
                }
            }

            Spacer(modifier = Modifier.height(dimens.spacing.md))

            // Reward section
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(dimens.spacing.md),
                colors =
                    CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.primaryContainer,
                    ),
            ) {
                Column(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(dimens.spacing.md),
                ) {
                    Text(
                        text = "ТВОЯ НАГРАДА",
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.8f),
                        fontWeight = FontWeight.SemiBold,
                    )

                    Spacer(modifier = Modifier.height(dimens.spacing.xs))

                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        Icon(
                            Icons.Default.Bolt,
                            contentDescription = null,
                            modifier = Modifier.size(dimens.iconSizes.large),
                            tint = MaterialTheme.colorScheme.primary,
                        )

                        Spacer(modifier = Modifier.width(dimens.spacing.xs))
                        // After check-in, this shows the points already earned for today instead
                        // of the points on offer.
                        if (showCompletedProgress) {
                            val current = task.progress.currentStreak
                            // The reward for today's day is the streak-th entry, counted from 1.
                            // With rewards [10, 20, 30] and streak 2 this gives 20. Streak 0 means
                            // the last day of a finished cycle, so last() gives 30. last() throws
                            // on an empty list.
                            val receivedPoints =
                                if (current == 0) {
                                    task.streakRewards.last()
                                } else {
                                    task.streakRewards[current - 1]
                                }
                            Text(
                                text = "$receivedPoints баллов получено",
                                style = MaterialTheme.typography.headlineSmall,
                                color = MaterialTheme.colorScheme.onSurface,
                                fontWeight = FontWeight.Bold,
                            )
                        } else {
                            // Before check-in, the offer is the reward at index currentStreak,
                            // which is the next day's entry. If the streak has run past the list,
                            // getOrNull returns null and the task's plain reward is shown instead.
                            val nextCycleReward =
                                task.streakRewards.getOrNull(task.progress.currentStreak)
                                    ?: task.reward
                            Text(
                                text = "+$nextCycleReward баллов",
                                style = MaterialTheme.typography.headlineSmall,
                                color = MaterialTheme.colorScheme.onSurface,
                                fontWeight = FontWeight.Bold,
                            )
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(dimens.spacing.md))

            // Info text
            Row(
                horizontalArrangement = Arrangement.spacedBy(dimens.spacing.sm),
                verticalAlignment = Alignment.Top,
            ) {
                Icon(
                    Icons.Default.Refresh,
                    contentDescription = null,
                    modifier = Modifier.size(dimens.iconSizes.small),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Text(
                    text = "Если пропустить день, серия начнётся сначала.",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }

            // Error display
            if (state is DailyCheckInState.Error) {
                Spacer(modifier = Modifier.height(dimens.spacing.md))
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(dimens.spacing.sm),
                    colors =
                        CardDefaults.cardColors(
                            containerColor = MaterialTheme.colorScheme.errorContainer,
                        ),
                ) {
                    Row(
                        modifier = Modifier.padding(dimens.spacing.md),
                        horizontalArrangement = Arrangement.spacedBy(dimens.spacing.sm),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            Icons.Default.Warning,
                            contentDescription = null,
                            modifier = Modifier.size(dimens.iconSizes.medium),
                            tint = MaterialTheme.colorScheme.onErrorContainer,
                        )
                        Text(
                            text = state.message,
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onErrorContainer,
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(dimens.spacing.lg))

            // Claim button, or close button once the check-in is done
            val isLoading = state is DailyCheckInState.Loading

            // The same button does two jobs. Once today is completed, it closes the sheet through
            // onDismissRequest instead of claiming again. Before that, it asks the caller to
            // claim.
            Button(
                onClick = {
                    if (showCompletedProgress) {
                        onDismissRequest()
                    } else {
                        onClaimClick()
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = !isLoading,
            ) {
                // The spinner sits beside the label rather than replacing it, so the button keeps
                // its text while the request runs.
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(dimens.iconSizes.button),
                        color = MaterialTheme.colorScheme.onPrimary,
                    )
                    Spacer(modifier = Modifier.width(dimens.spacing.sm))
                }
                Text(
                    text =
                        if (showCompletedProgress) {
                            "Закрыть"
                        } else {
                            "Забрать бонус"
                        },
                    style = MaterialTheme.typography.titleMedium,
                )
            }
        }
    }
}

/**
 * Draws one circle per entry in streakRewards, in a row that scrolls sideways, and marks each day
 * as completed, current or upcoming. Completed wins over current for the circle's colors and
 * content. The day that was just checked in therefore shows a check mark and its points, yet still
 * gets the "today" label below, because that label depends only on isCurrent.
 */
@Composable
private fun StreakDayRow(
    task: DailyCheckInUserTask,
    streakShowsTodayCompleted: Boolean,
) {
    val dimens = AppTheme.dimens
    // The scroll state is remembered, so the row keeps its horizontal position across
    // recompositions.
    val scrollState = rememberScrollState()
    val streakRewards = task.streakRewards
    val currentStreak = task.progress.currentStreak
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .horizontalScroll(scrollState),
        horizontalArrangement = Arrangement.spacedBy(dimens.spacing.sm),
        verticalAlignment = Alignment.Top,
    ) {
        // Worked example with 7 rewards and streak 3. Before check-in, indices 0 to 2 are
        // completed and index 3 is current. After check-in, indices 0 to 2 are completed and index
        // 2 is also current.
        streakRewards.forEachIndexed { index, points ->
            // A streak of 0 after a completed check-in means the whole cycle was just finished
            val isCompleted =
                if (streakShowsTodayCompleted && currentStreak == 0) {
                    true
                } else {
                    index < currentStreak
                }

            // After check-in, the current day is the one just done, at index streak - 1, or the
            // last index when streak 0 marks a finished cycle. Before check-in, it is the next
            // day, at index streak.
            val isCurrent =
                if (streakShowsTodayCompleted) {
                    if (currentStreak == 0) index == task.streakRewards.size - 1 else index == currentStreak - 1
                } else {
                    index == currentStreak
                }

            // The checks run in order, so a day that is both completed and current gets the
            // completed container color, not the primary one.
            val backgroundColor =
                when {
                    isCompleted -> MaterialTheme.colorScheme.primaryContainer
                    isCurrent -> MaterialTheme.colorScheme.primary
                    else -> MaterialTheme.colorScheme.surfaceVariant
                }

            val contentColor =
                when {
                    isCompleted -> MaterialTheme.colorScheme.onPrimaryContainer
                    isCurrent -> MaterialTheme.colorScheme.onPrimary
                    else -> MaterialTheme.colorScheme.onSurfaceVariant
                }

            // The fixed 56dp column width keeps every day the same width, whatever length its
            // label or points text has.
            Column(
                modifier = Modifier.width(56.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Box(
                    modifier =
                        Modifier
                            .size(44.dp)
                            .clip(CircleShape)
                            .background(backgroundColor),
                    contentAlignment = Alignment.Center,
                ) {
                    // A completed day packs a small check icon and its points into the 44dp
                    // circle. maxLines = 1 keeps larger numbers from wrapping inside the circle.
                    if (isCompleted) {
                        Row(
                            modifier =
                                Modifier
                                    .padding(horizontal = 2.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(
                                imageVector = Icons.Default.Check,
                                contentDescription = null,
                                modifier = Modifier.size(16.dp),
                                tint = contentColor,
                            )
                            Spacer(modifier = Modifier.width(2.dp))
                            Text(
                                text = points.toString(),
                                style = MaterialTheme.typography.labelSmall,
                                color = contentColor,
                                fontWeight = FontWeight.SemiBold,
                                maxLines = 1,
                            )
                        }
                    } else {
                        // Only the current, not yet completed day gets the plus sign and bold
                        // text, which marks its points as still to be earned.
                        if (isCurrent) {
                            Text(
                                text = "+$points",
                                style = MaterialTheme.typography.labelMedium,
                                color = contentColor,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Center,
                            )
                        } else {
                            Text(
                                text = points.toString(),
                                style = MaterialTheme.typography.labelMedium,
                                color = contentColor,
                                fontWeight = FontWeight.Medium,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                }

                // The "today" label follows isCurrent alone, so it also appears under a completed
                // circle after check-in.
                if (isCurrent) {
                    Spacer(modifier = Modifier.height(dimens.spacing.xxs))
                    Text(
                        text = "Сегодня",
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.primary,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                    )
                } else {
                    // The fixed 18dp filler stands in for the label, so columns without it still
                    // get bottom space.
                    Spacer(modifier = Modifier.height(18.dp))
                }
            }
        }
    }
}

/**
 * Preview of the sheet before check-in: the preview task in the Idle state, with the claim button
 * active.
 */
@PreviewLightDark
@Composable
fun BeforeCheckedInPreview() {
    CydeLiaAppTheme {
        DailyCheckInBottomSheet(
            task = PREVIEW_DAILY_CHECKIN_TASK_DATA,
            onClaimClick = {},
            onDismissRequest = {},
            state = DailyCheckInState.Idle,
        )
    }
}

/**
 * Preview after check-in: the task is IN_PROGRESS with streak 3 and the state is Success. The
 * header reads day 3, circles 0 to 2 are completed with index 2 marked as today, the reward card
 * shows the third reward as received, and the button closes the sheet.
 */
@PreviewLightDark
@Composable
fun AfterSuccessfullyCheckedInPreview() {
    CydeLiaAppTheme {
        DailyCheckInBottomSheet(
            task =
                PREVIEW_DAILY_CHECKIN_TASK_DATA.copy(
                    status = UserTaskStatus.IN_PROGRESS,
                    progress =
                        PREVIEW_DAILY_CHECKIN_TASK_DATA.progress.copy(
                            currentStreak = 3,
                        ),
                ),
            onClaimClick = {},
            onDismissRequest = {},
            state = DailyCheckInState.Success,
        )
    }
}
