/*
 * Serializable award pairing a rank number with a coin amount held as Long.
 */
package ru.b2g.world_of_quests.data.model.quest

import kotlinx.serialization.Serializable

@Serializable
data class QuestAward(val rank: Int, val coins: Long)
