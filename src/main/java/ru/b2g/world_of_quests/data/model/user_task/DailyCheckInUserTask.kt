/*
 * Models a daily check-in task as a serializable UserTask subtype, adding per-streak reward
 * amounts and check-in progress to the shared task fields.
 */
package ru.b2g.world_of_quests.data.model.user_task

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When a UserTask is serialized polymorphically, DAILY_CHECK_IN is the type value that selects
 * this class.
 */
@Serializable
@SerialName("DAILY_CHECK_IN")
data class DailyCheckInUserTask(
    override val id: String,
    override val reward: Int,
    override val name: String,
    override val description: String,
    override val status: UserTaskStatus,
    override val remainingMinutes: Long,
    val streakRewards: List<Int>,
    val progress: DailyCheckInUserTaskProgress
) : UserTask()
