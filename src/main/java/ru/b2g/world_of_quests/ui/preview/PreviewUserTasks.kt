package ru.b2g.world_of_quests.ui.preview

import kotlin.time.Instant
import ru.b2g.world_of_quests.data.model.user_task.DailyCheckInUserTask
import ru.b2g.world_of_quests.data.model.user_task.DailyCheckInUserTaskProgress
import ru.b2g.world_of_quests.data.model.user_task.MinTxCountUserTask
import ru.b2g.world_of_quests.data.model.user_task.MinTxCountUserTaskProgress
import ru.b2g.world_of_quests.data.model.user_task.UserTask
import ru.b2g.world_of_quests.data.model.user_task.UserTaskStatus

/**
 * Fixed task samples, one NEW and one IN_PROGRESS for each task type.
 */
object PreviewUserTasks {
    /**
     * Constant ids keep each task's identity stable across runs. They differ only in the last
     * digit and must stay unique.
     */
    private const val PREVIEW_ID_1 = "019d1147-9e1b-7be2-b972-a91f3654e801"
    private const val PREVIEW_ID_2 = "019d1147-9e1b-7be2-b972-a91f3654e802"
    private const val PREVIEW_ID_3 = "019d1147-9e1b-7be2-b972-a91f3654e803"
    private const val PREVIEW_ID_4 = "019d1147-9e1b-7be2-b972-a91f3654e804"

    val minTxCountNew: UserTask =
        MinTxCountUserTask(
            id = PREVIEW_ID_1,
            coinReward = 100,
            name = "Продать 5 кофе",
            description = "Кросс-продажа к десерту",
            status = UserTaskStatus.NEW,
            remainedMinutes = 180,
            minTxCount = 5,
            progress = MinTxCountUserTaskProgress(
                doneTxCount = 0,
            ),
        )

    /**
     * Three of five transactions done, with less time left than in the NEW variant (135 of 180
     * minutes).
     */
    val minTxCountInProgress: UserTask =
        MinTxCountUserTask(
            id = PREVIEW_ID_2,
            coinReward = 100,
            name = "Продать 5 кофе",
            description = "Кросс-продажа к десерту",
            status = UserTaskStatus.IN_PROGRESS,
            remainedMinutes = 135,
            minTxCount = 5,
            progress = MinTxCountUserTaskProgress(
                doneTxCount = 3,
            ),
        )

    /**
     * Five daily bonus steps. dayIndex 0 is the first step, and coinReward 10 equals bonus[0].
     * 1_440 minutes is 24 hours.
     */
    val dailyCheckInNew =
        DailyCheckInUserTask(
            id = PREVIEW_ID_3,
            coinReward = 10,
            name = "Бонус дня",
            description = "Продолжай серию, чтобы забрать главный приз",
            status = UserTaskStatus.NEW,
            remainedMinutes = 1_440,
            bonus = listOf(10, 20, 30, 50, 75),
            progress = DailyCheckInUserTaskProgress(
                dayIndex = 0,
                lastDate = Instant.fromEpochSeconds(1_700_000_000, 0),
            ),
        )

    /**
     * dayIndex 4 points at the last of the five bonus entries, and 720 minutes is 12 hours.
     */
    val dailyCheckInInProgress =
        DailyCheckInUserTask(
            id = PREVIEW_ID_4,
            coinReward = 50,
            name = "Бонус дня",
            description = "Продолжай серию, чтобы забрать главный приз",
            status = UserTaskStatus.IN_PROGRESS,
            remainedMinutes = 720,
            bonus = listOf(10, 20, 30, 50, 75),
            progress = DailyCheckInUserTaskProgress(
                dayIndex = 4,
                lastDate = Instant.fromEpochSeconds(1_700_000_000, 0),
            ),
        )

    /**
     * Ordered by type, with the NEW variant before the IN_PROGRESS one.
     */
    val sampleTasks =
        listOf(
            minTxCountNew,
            minTxCountInProgress,
            dailyCheckInNew,
            dailyCheckInInProgress,
        )
}
