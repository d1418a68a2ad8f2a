/*
 * One serializable instruction step with an order number; its icon is optional and defaults to
 * null when absent.
 */
package ru.b2g.world_of_quests.data.model.quest

import kotlinx.serialization.Serializable

@Serializable
data class QuestInstructionItem(
    val order: Int,
    val icon: String? = null,
    val title: String,
    val description: String,
)
