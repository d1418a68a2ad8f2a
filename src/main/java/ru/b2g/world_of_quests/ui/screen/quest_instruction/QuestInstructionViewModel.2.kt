package ru.b2g.world_of_quests.ui.screen.quest_instruction

import ru.b2g.world_of_quests.core.api.ApiException
import ru.b2g.world_of_quests.data.model.mascot.MascotVariant
import ru.b2g.world_of_quests.data.model.quest.QuestInstruction
import ru.b2g.world_of_quests.ui.state.Error
import ru.b2g.world_of_quests.ui.state.UiState

/** Загружает данные для экрана инструкции. */
internal suspend fun loadQuestInstructionScreenState(
    questId: String,
    questInstructionRepository: QuestInstructionRepository,
    mascotImageRepository: MascotImageRepository,
): UiState<QuestInstructionScreenState> {
    // The instruction is fetched first. On failure the function returns at once, so the mascot
    // image is never requested.
    val questInstruction: QuestInstruction = questInstructionRepository.getQuestInstruction(questId).getOrElse { throwable ->
        return questInstructionFailure(throwable)
    }
    val mascotImagePath = mascotImageRepository.getMascotImagePath(MascotVariant.READS_A_BOOK).getOrElse { throwable ->
        return questInstructionFailure(throwable)
    }

    return UiState.Success(
        QuestInstructionScreenState(
            instruction = questInstruction,
            mascotImagePath = mascotImagePath,
        ),
    )
}

private fun questInstructionFailure(throwable: Throwable): UiState<QuestInstructionScreenState> {
    // Precondition: both repositories fail only with ApiException. Any other Throwable makes this
    // cast throw ClassCastException.
    val questInstructionError = throwable as ApiException
    return UiState.failure(Error.of(questInstructionError))
}
