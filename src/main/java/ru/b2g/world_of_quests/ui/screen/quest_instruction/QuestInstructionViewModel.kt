/*
 * Loads a quest's instruction plus a mascot image and exposes the outcome as a UiState flow.
 * fetchInstruction starts a coroutine that publishes Loading and then hands off to
 * loadQuestInstructionScreenState. That function queries both repositories in turn and folds their
 * Results into Success or into a failure state built by questInstructionFailure.
 */
package ru.b2g.world_of_quests.ui.screen.quest_instruction

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.b2g.world_of_quests.core.api.ApiException
import ru.b2g.world_of_quests.data.model.mascot.MascotVariant
import ru.b2g.world_of_quests.data.model.quest.QuestInstruction
import ru.b2g.world_of_quests.ui.state.Error
import ru.b2g.world_of_quests.ui.state.UiState

class QuestInstructionViewModel(
    private val questInstructionRepository: QuestInstructionRepository,
    private val mascotImageRepository: MascotImageRepository,
) : IQuestInstructionViewModel() {

    /**
     * Starts at Idle, so nothing shows as loading until fetchInstruction is first called. Only
     * this class writes the state; observers get the read-only view.
     */
    private val _uiState = MutableStateFlow<UiState<QuestInstructionScreenState>>(UiState.Idle)
    override val uiState: StateFlow<UiState<QuestInstructionScreenState>> = _uiState.asStateFlow()

    override fun fetchInstruction(questId: String) {
        // Runs in viewModelScope, so the load is cancelled when the view model is cleared. Calling
        // twice starts two loads, and whichever finishes last sets the final state.
        viewModelScope.launch {
            _uiState.value = UiState.Loading
            _uiState.value = loadQuestInstructionScreenState(
                questId,
                questInstructionRepository,
                mascotImageRepository,
            )
        }
    }
}

/** Загружает данные для экрана инструкции. */
internal suspend fun loadQuestInstructionScreenState(
    questId: String,
    questInstructionRepository: QuestInstructionRepository,
    mascotImageRepository: MascotImageRepository,
): UiState<QuestInstructionScreenState> {
    // Loads the instruction first. On failure the function returns at once, and the mascot
    // repository is never queried.
    val questInstruction: QuestInstruction = questInstructionRepository.getQuestInstruction(questId).getOrElse { throwable ->
        return questInstructionFailure(throwable)
    }
    // Always asks for the READS_A_BOOK variant. If this call fails after the instruction
    // succeeded, the loaded instruction is dropped and only the failure is returned.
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

/**
 * Turns a repository failure into the screen's failure state by casting it to ApiException and
 * building an Error from it.
 */
private fun questInstructionFailure(throwable: Throwable): UiState<QuestInstructionScreenState> {
    return UiState.failure(Error.of(throwable as ApiException))
}
