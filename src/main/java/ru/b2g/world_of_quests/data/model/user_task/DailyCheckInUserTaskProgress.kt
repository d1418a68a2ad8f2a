/*
 * Holds a check-in streak count and optional last check-in time, serializable.
 */
package ru.b2g.world_of_quests.data.model.user_task

import kotlin.time.Instant
import kotlinx.serialization.Serializable

@Serializable
data class DailyCheckInUserTaskProgress(
    val currentStreak: Int,
    val lastCheckedInAt: Instant? = null,
)
