package ru.b2g.world_of_quests.ui.screen.leaderboard

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.b2g.world_of_quests.data.repository.quest.IQuestRepository
import ru.b2g.world_of_quests.ui.state.UiState
import ru.b2g.world_of_quests.ui.state.leaderboard.QuestLeaderboardScreenState

class QuestLeaderboardViewModel(
    private val repository: IQuestRepository,
) : IQuestLeaderboardViewModel() {
    /**
     * Stays Idle until fetchScreenState is first called.
     */
    private val _uiState =
        MutableStateFlow<UiState<QuestLeaderboardScreenState>>(UiState.Idle)

    override val uiState: StateFlow<UiState<QuestLeaderboardScreenState>> =
        _uiState.asStateFlow()

    /**
     * Each call launches a new coroutine and earlier ones are not cancelled, so the last to finish
     * sets the final state.
     */
    override fun fetchScreenState(questId: String) {
        viewModelScope.launch {
            // Loading shows while loadScreenState suspends, then its UiState replaces it.
            _uiState.value = UiState.Loading
            _uiState.value = loadScreenState(questId, repository)
        }
    }
}
