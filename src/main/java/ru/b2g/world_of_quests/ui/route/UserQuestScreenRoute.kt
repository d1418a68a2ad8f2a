/*
 * Serializable route carrying the quest id, name and user quest id.
 */
package ru.b2g.world_of_quests.ui.route

import kotlinx.serialization.Serializable

@Serializable
data class UserQuestScreenRoute(
    val questId: String,
    val questName: String,
    val userQuestId: String,
)
