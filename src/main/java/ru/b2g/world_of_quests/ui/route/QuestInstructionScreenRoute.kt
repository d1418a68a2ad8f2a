/*
 * Serializable data class holding a quest's id and name as two strings.
 */
package ru.b2g.world_of_quests.ui.route

import kotlinx.serialization.Serializable

@Serializable
data class QuestInstructionScreenRoute(
    val questId: String,
    val questName: String
)
