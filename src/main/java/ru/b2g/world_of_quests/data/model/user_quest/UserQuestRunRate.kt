package ru.b2g.world_of_quests.data.model.user_quest

import kotlinx.serialization.Serializable

/**
 * Трекер выполнения плановых активностей
 */
@Serializable
data class UserQuestRunRate(
    val runRateDetails: UserQuestRunRateDetails?,
    val runRateIndicator: UserQuestRunRateIndicator,
)
