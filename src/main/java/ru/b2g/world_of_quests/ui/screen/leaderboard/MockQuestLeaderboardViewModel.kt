/*
 * Stands in for the real view model by exposing a preset UI state and ignoring fetch requests, so
 * a screen can be rendered in a chosen state without a repository.
 */
package ru.b2g.world_of_quests.ui.screen.leaderboard

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ru.b2g.world_of_quests.ui.state.UiState
import ru.b2g.world_of_quests.ui.state.leaderboard.QuestLeaderboardScreenState

class MockQuestLeaderboardViewModel(
    private val state: UiState<QuestLeaderboardScreenState> = UiState.Idle,
) : IQuestLeaderboardViewModel() {
    /**
     * A new MutableStateFlow is built on every read, and since none is ever updated, collectors
     * only see the constructor state.
     */
    override val uiState: StateFlow<UiState<QuestLeaderboardScreenState>>
        get() = MutableStateFlow(state)

    override fun fetchScreenState(questId: String) = Unit
}
