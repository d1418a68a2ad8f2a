package ru.b2g.world_of_quests.data.model.user_quest

import kotlinx.serialization.Serializable

/**
 * Детальный прогресс по квесту.
 */
@Serializable
data class UserQuestProgress(
    val currentXp: Long,
    val totalCoins: Long,
)
