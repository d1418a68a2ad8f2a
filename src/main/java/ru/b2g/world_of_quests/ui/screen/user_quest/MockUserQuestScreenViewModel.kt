/*
 * Implements the screen view model with fixed state. uiState reports the UiState given to the
 * constructor, the check-in flows stay Idle and null, and isRefreshing stays false. Every command
 * is empty, so the screen can render a chosen state without repositories.
 */
package ru.b2g.world_of_quests.ui.screen.user_quest

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.b2g.world_of_quests.data.model.user_task.DailyCheckInUserTask
import ru.b2g.world_of_quests.ui.state.UiState
import ru.b2g.world_of_quests.ui.state.user_quest.DailyCheckInState
import ru.b2g.world_of_quests.ui.state.user_quest.UserQuestScreenState

class MockUserQuestScreenViewModel(
    private val screenState: UiState<UserQuestScreenState> = UiState.Idle,
) : IUserQuestScreenViewModel() {

    /**
     * The mutable backing flows are private and exposed read-only through asStateFlow. No method
     * here writes to them.
     */
    private val _dailyCheckInState = MutableStateFlow<DailyCheckInState>(DailyCheckInState.Idle)

    override val dailyCheckInState = _dailyCheckInState.asStateFlow()

    private val _dailyCheckInSheetTask = MutableStateFlow<DailyCheckInUserTask?>(null)

    override val dailyCheckInSheetTask = _dailyCheckInSheetTask.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)

    override val isRefreshing = _isRefreshing.asStateFlow()

    /**
     * The getter builds a new MutableStateFlow on every access. Each read returns a separate flow
     * that holds the same screenState.
     */
    override val uiState: StateFlow<UiState<UserQuestScreenState>>
        get() = MutableStateFlow(screenState)

    override fun fetchScreenState(userQuestId: String) {
    }

    override fun refresh(userQuestId: String) {
    }

    override fun performDailyCheckIn() {
    }

    override fun openDailyCheckInSheet(task: DailyCheckInUserTask) {
    }

    override fun dismissDailyCheckInSheet() {
    }
}
