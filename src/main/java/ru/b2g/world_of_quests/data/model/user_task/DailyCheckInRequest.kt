package ru.b2g.world_of_quests.data.model.user_task

import kotlinx.serialization.Serializable

// Check-In Request DTO
@Serializable
data class DailyCheckInRequest(
    val userTaskId: String
)
