/*
 * Serializable quest-instruction entry pairing a question with its answer and an integer order.
 */
package ru.b2g.world_of_quests.data.model.quest

import kotlinx.serialization.Serializable

@Serializable
data class QuestInstructionQnaItem(
    val order: Int,
    val question: String,
    val answer: String,
)
