/*
 * Defines what a leaderboard screen relies on: a read-only stream of UI state and a command that
 * asks for a quest's leaderboard to be loaded.
 */
package ru.b2g.world_of_quests.ui.screen.leaderboard

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.StateFlow
import ru.b2g.world_of_quests.ui.state.UiState
import ru.b2g.world_of_quests.ui.state.leaderboard.QuestLeaderboardScreenState

abstract class IQuestLeaderboardViewModel : ViewModel() {
    abstract val uiState: StateFlow<UiState<QuestLeaderboardScreenState>>
    abstract fun fetchScreenState(questId: String)
}
