package ru.b2g.world_of_quests.data.repository.user_task

import ru.b2g.world_of_quests.data.model.user_task.DailyCheckInUserTask
import ru.b2g.world_of_quests.data.model.user_task.UserTask

/**
 * Moves daily check-in tasks to the front. Partition is stable, so [A, D, B] with D a check-in
 * becomes [D, A, B]. An empty list stays empty.
 */
internal fun List<UserTask>.dailyCheckInFirst(): List<UserTask> {
    val (dailyCheckIn, rest) = partition { it is DailyCheckInUserTask }
    return dailyCheckIn + rest
}
