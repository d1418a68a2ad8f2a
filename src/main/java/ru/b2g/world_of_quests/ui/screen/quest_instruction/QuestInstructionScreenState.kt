/*
 * Bundles what the instruction screen shows after a successful load: the instruction and the
 * mascot image path.
 */
package ru.b2g.world_of_quests.ui.screen.quest_instruction

import ru.b2g.world_of_quests.data.model.quest.QuestInstruction

data class QuestInstructionScreenState(
    val instruction: QuestInstruction,
    val mascotImagePath: String,
)
