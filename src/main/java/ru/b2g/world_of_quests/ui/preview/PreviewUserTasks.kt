/*
 * Fixed user tasks for previews: a minimum transaction count task and a daily check-in task, each
 * in a NEW and an IN_PROGRESS state. Unlike the quest previews, ids are constant strings, so they
 * stay the same between runs and can be keyed on. sampleTasks gathers all four in one list for
 * screens that show mixed tasks, and the top-level PREVIEW_DAILY_CHECKIN_TASK_DATA exposes the NEW
 * check-in task for the daily check-in sheet. The check-in tasks use a fixed lastCheckedInAt
 * rather than the clock, so their data does not vary between runs.
 */
package ru.b2g.world_of_quests.ui.preview

import kotlin.time.Instant
import ru.b2g.world_of_quests.data.model.user_task.DailyCheckInUserTask
import ru.b2g.world_of_quests.data.model.user_task.DailyCheckInUserTaskProgress
import ru.b2g.world_of_quests.data.model.user_task.MinTxCountUserTask
import ru.b2g.world_of_quests.data.model.user_task.MinTxCountUserTaskProgress
import ru.b2g.world_of_quests.data.model.user_task.UserTask
import ru.b2g.world_of_quests.data.model.user_task.UserTaskStatus

object PreviewUserTasks {
    /**
     * The four ids differ only in their last character; they must stay distinct because the tasks
     * appear together in sampleTasks.
     */
    private const val MIN_TX_COUNT_NEW_ID = "019d1147-9e1b-7be2-b972-a91f3654e801"
    private const val MIN_TX_COUNT_IN_PROGRESS_ID = "019d1147-9e1b-7be2-b972-a91f3654e802"
    private const val DAILY_CHECK_IN_NEW_ID = "019d1147-9e1b-7be2-b972-a91f3654e803"
    private const val DAILY_CHECK_IN_IN_PROGRESS_ID = "019d1147-9e1b-7be2-b972-a91f3654e804"

    /**
     * Nothing done yet, 0 of targetCount 5, with 180 minutes, that is 3 hours, left.
     */
    val minTxCountNew: UserTask =
        MinTxCountUserTask(
            id = MIN_TX_COUNT_NEW_ID,
            reward = 100,
            name = "Продать 5 кофе",
            description = "Кросс-продажа к десерту",
            status = UserTaskStatus.NEW,
            remainingMinutes = 180,
            targetCount = 5,
            progress = MinTxCountUserTaskProgress(
                currentCount = 0,
            ),
        )

    /**
     * Same name, reward and target as minTxCountNew; 3 of 5 done, with 135 minutes, that is 2
     * hours 15 minutes, left.
     */
    val minTxCountInProgress: UserTask =
        MinTxCountUserTask(
            id = MIN_TX_COUNT_IN_PROGRESS_ID,
            reward = 100,
            name = "Продать 5 кофе",
            description = "Кросс-продажа к десерту",
            status = UserTaskStatus.IN_PROGRESS,
            remainingMinutes = 135,
            targetCount = 5,
            progress = MinTxCountUserTaskProgress(
                currentCount = 3,
            ),
        )

    /**
     * Five daily bonus steps. currentStreak 0 is the first step, and reward 10 equals
     * streakRewards[0]. 1_440 minutes is 24 hours.
     */
    val dailyCheckInNew =
        DailyCheckInUserTask(
            id = DAILY_CHECK_IN_NEW_ID,
            reward = 10,
            name = "Бонус дня",
            description = "Продолжай серию, чтобы забрать главный приз",
            status = UserTaskStatus.NEW,
            remainingMinutes = 1_440,
            streakRewards = listOf(10, 20, 30, 50, 75),
            progress = DailyCheckInUserTaskProgress(
                currentStreak = 0,
                lastCheckedInAt = Instant.fromEpochSeconds(1_700_000_000, 0),
            ),
        )

    /**
     * currentStreak 4 points at the last of the five streakRewards entries, and 720 minutes is
     * 12 hours.
     */
    val dailyCheckInInProgress =
        DailyCheckInUserTask(
            id = DAILY_CHECK_IN_IN_PROGRESS_ID,
            reward = 50,
            name = "Бонус дня",
            description = "Продолжай серию, чтобы забрать главный приз",
            status = UserTaskStatus.IN_PROGRESS,
            remainingMinutes = 720,
            streakRewards = listOf(10, 20, 30, 50, 75),
            progress = DailyCheckInUserTaskProgress(
                currentStreak = 4,
                lastCheckedInAt = Instant.fromEpochSeconds(1_700_000_000, 0),
            ),
        )

    /**
     * Holds the two transaction tasks first, then the two check-in tasks, NEW before IN_PROGRESS
     * in each pair.
     */
    val sampleTasks =
        listOf(
            minTxCountNew,
            minTxCountInProgress,
            dailyCheckInNew,
            dailyCheckInInProgress,
        )
}

/**
 * The daily check-in task before today's check-in, for the daily check-in sheet's previews.
 */
val PREVIEW_DAILY_CHECKIN_TASK_DATA: DailyCheckInUserTask = PreviewUserTasks.dailyCheckInNew
