/*
 * Declares the contract for the quest-instruction screen's view model. Observers read uiState, and
 * fetchInstruction requests data for one quest, so real and mock implementations can be swapped.
 */
package ru.b2g.world_of_quests.ui.screen.quest_instruction

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.StateFlow
import ru.b2g.world_of_quests.ui.state.UiState

abstract class IQuestInstructionViewModel : ViewModel() {

    abstract val uiState: StateFlow<UiState<QuestInstructionScreenState>>

    abstract fun fetchInstruction(questId: String)
}
