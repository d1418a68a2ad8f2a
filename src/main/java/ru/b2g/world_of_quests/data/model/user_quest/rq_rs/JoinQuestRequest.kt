/*
 * Serializable request body that carries only the id of the quest to join.
 */
package ru.b2g.world_of_quests.data.model.user_quest.rq_rs

import kotlinx.serialization.Serializable

@Serializable
data class JoinQuestRequest(
    val questId: String
)
