/*
 * Narrows IQuestRepository to the single instruction lookup this screen needs. It forwards the
 * quest id and returns that Result untouched, failures included.
 */
package ru.b2g.world_of_quests.ui.screen.quest_instruction

import ru.b2g.world_of_quests.data.model.quest.QuestInstruction
import ru.b2g.world_of_quests.data.repository.quest.IQuestRepository

class QuestInstructionRepositoryAdapter(
    private val repository: IQuestRepository,
) : QuestInstructionRepository {

    override suspend fun getQuestInstruction(questId: String): Result<QuestInstruction> =
        repository.getQuestInstruction(questId)
}
