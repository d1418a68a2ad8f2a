package ru.b2g.world_of_quests.ui.screen.quest_instruction

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.b2g.world_of_quests.ui.state.UiState

class QuestInstructionViewModel(
    private val questInstructionRepository: QuestInstructionRepository,
    private val mascotImageRepository: MascotImageRepository,
) : IQuestInstructionViewModel() {

    /**
     * Stays Idle until fetchInstruction is first called.
     */
    private val _uiState = MutableStateFlow<UiState<QuestInstructionScreenState>>(UiState.Idle)
    override val uiState: StateFlow<UiState<QuestInstructionScreenState>> = _uiState.asStateFlow()

    override fun fetchInstruction(questId: String) {
        // Runs in viewModelScope, so the load is cancelled when the view model is cleared.
        viewModelScope.launch {
            // Loading is shown first; whatever UiState the load returns then replaces it.
            _uiState.value = UiState.Loading
            _uiState.value = loadQuestInstructionScreenState(
                questId,
                questInstructionRepository,
                mascotImageRepository,
            )
        }
    }
}
