/*
 * Serializable quest instruction with a title and description, plus item and Q&A lists that
 * default to empty when missing from input.
 */
package ru.b2g.world_of_quests.data.model.quest

import kotlinx.serialization.Serializable

@Serializable
data class QuestInstruction(
    val title: String,
    val description: String,
    val items: List<QuestInstructionItem> = emptyList(),
    val qnaItems: List<QuestInstructionQnaItem> = emptyList(),
)
