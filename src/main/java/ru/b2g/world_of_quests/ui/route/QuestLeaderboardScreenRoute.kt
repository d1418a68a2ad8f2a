/*
 * Serializable data class with three strings: quest id, quest name and userQuestId.
 */
package ru.b2g.world_of_quests.ui.route

import kotlinx.serialization.Serializable

@Serializable
data class QuestLeaderboardScreenRoute(
    val questId: String,
    val questName: String,
    val userQuestId: String,
)
