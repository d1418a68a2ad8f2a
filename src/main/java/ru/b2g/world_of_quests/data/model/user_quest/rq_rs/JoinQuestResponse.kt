/*
 * Serializable response body that wraps a single UserQuest object, encoded and decoded with
 * kotlinx.serialization.
 */
package ru.b2g.world_of_quests.data.model.user_quest.rq_rs

import kotlinx.serialization.Serializable
import ru.b2g.world_of_quests.data.model.user_quest.UserQuest

@Serializable
data class JoinQuestResponse(
    val userQuest: UserQuest
)
