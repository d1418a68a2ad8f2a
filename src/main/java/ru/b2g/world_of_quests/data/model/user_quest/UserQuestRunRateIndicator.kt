/*
 * Serializable five-level run-rate rating for a user's quest, including a NO_DATA value.
 */
package ru.b2g.world_of_quests.data.model.user_quest

import kotlinx.serialization.Serializable

@Serializable
enum class UserQuestRunRateIndicator {
    NO_DATA,

    NEED_BOOST,

    GOOD,

    EXCELLENT,

    BRILLIANT
}
