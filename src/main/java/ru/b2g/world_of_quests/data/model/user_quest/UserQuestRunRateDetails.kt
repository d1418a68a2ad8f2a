package ru.b2g.world_of_quests.data.model.user_quest

import kotlinx.serialization.Serializable

/**
 * Детальный трекер для более точного значения [UserQuestRunRate]
 */
@Serializable
data class UserQuestRunRateDetails(
    val runRateValue: String,
    val targetDailyXpAmount: Long,
    val currentDailyXpAmount: Long,
)
