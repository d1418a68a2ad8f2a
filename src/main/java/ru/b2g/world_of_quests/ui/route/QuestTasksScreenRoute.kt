/*
 * Holds the same three strings as QuestLeaderboardScreenRoute and is serializable in the same way.
 */
package ru.b2g.world_of_quests.ui.route

import kotlinx.serialization.Serializable

@Serializable
data class QuestTasksScreenRoute(
    val questId: String,
    val questName: String,
    val userQuestId: String,
)
