/*
 * Serves a fixed UiState in place of the real view model. The state given at construction is all
 * that observers ever see, because fetchInstruction does nothing.
 */
package ru.b2g.world_of_quests.ui.screen.quest_instruction

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ru.b2g.world_of_quests.ui.state.UiState

/**
 * Фейковая реализация [IQuestInstructionViewModel] с фиксированным состоянием.
 */
class MockQuestInstructionViewModel(
    private val state: UiState<QuestInstructionScreenState> = UiState.Idle
) : IQuestInstructionViewModel() {

    /**
     * Each read builds a new flow that holds the fixed state, so collectors never see a change.
     */
    override val uiState: StateFlow<UiState<QuestInstructionScreenState>>
        get() = MutableStateFlow(state)

    override fun fetchInstruction(questId: String) {
        // No-op
    }
}
