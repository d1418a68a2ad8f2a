/*
 * Drives the screen for one user quest. It loads the quest and, while the quest is in progress,
 * its task summary, a mascot statement and the quest leaderboard, then publishes the result as a
 * UiState through read-only StateFlows. fetchScreenState shows Loading and turns repository
 * failures into error states. refreshScreenState reloads the same data without Loading and reports
 * only a Boolean; refresh and performDailyCheckIn both go through it. Separate flows track the
 * daily check-in sheet: openDailyCheckInSheet sets its task, performDailyCheckIn needs a loaded
 * screen and an open sheet, and dismissDailyCheckInSheet clears both.
 */
package ru.b2g.world_of_quests.ui.screen.user_quest

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.b2g.world_of_quests.core.api.ApiException
import ru.b2g.world_of_quests.core.auth.AuthStateManager
import ru.b2g.world_of_quests.core.auth.getUserId
import ru.b2g.world_of_quests.data.model.leaderboard.LeaderboardEntry
import ru.b2g.world_of_quests.data.model.mascot.MascotUserStatement
import ru.b2g.world_of_quests.data.model.mascot.MascotVariant
import ru.b2g.world_of_quests.data.model.user_quest.UserQuest
import ru.b2g.world_of_quests.data.model.user_quest.UserQuestRunRateIndicator
import ru.b2g.world_of_quests.data.model.user_quest.UserQuestStatus
import ru.b2g.world_of_quests.data.model.user_task.DailyCheckInUserTask
import ru.b2g.world_of_quests.data.model.user_task.UserTaskStatus
import ru.b2g.world_of_quests.data.repository.mascot.MascotRepository
import ru.b2g.world_of_quests.data.repository.quest.IQuestRepository
import ru.b2g.world_of_quests.data.repository.user_quest.UserQuestRepository
import ru.b2g.world_of_quests.data.repository.user_task.UserTaskRepository
import ru.b2g.world_of_quests.ui.state.Error
import ru.b2g.world_of_quests.ui.state.UiState
import ru.b2g.world_of_quests.ui.state.user_quest.DailyCheckInState
import ru.b2g.world_of_quests.ui.state.user_quest.UserQuestScreenState

class UserQuestScreenViewModel(
    private val questRepository: IQuestRepository,
    private val userTaskRepository: UserTaskRepository,
    private val userQuestRepository: UserQuestRepository,
    private val mascotRepository: MascotRepository,
) : IUserQuestScreenViewModel() {

    private val _uiState = MutableStateFlow<UiState<UserQuestScreenState>>(UiState.Idle)
    override val uiState: StateFlow<UiState<UserQuestScreenState>> = _uiState.asStateFlow()
    /**
     * Check-in progress is kept apart from uiState, so a Loading or Error in the sheet does not
     * replace the screen content behind it.
     */
    private val _dailyCheckInState = MutableStateFlow<DailyCheckInState>(DailyCheckInState.Idle)
    override val dailyCheckInState: StateFlow<DailyCheckInState> = _dailyCheckInState.asStateFlow()
    /**
     * Null means no sheet is open, and performDailyCheckIn then returns without doing anything.
     */
    private val _dailyCheckInSheetTask = MutableStateFlow<DailyCheckInUserTask?>(null)
    override val dailyCheckInSheetTask: StateFlow<DailyCheckInUserTask?> =
        _dailyCheckInSheetTask.asStateFlow()
    private val _isRefreshing = MutableStateFlow(false)
    override val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    /**
     * The Boolean from refreshScreenState is ignored here, so a failed reload keeps the previously
     * shown state, and uiState never passes through Loading during a pull-to-refresh.
     */
    override fun refresh(userQuestId: String) {
        viewModelScope.launch {
            _isRefreshing.value = true
            refreshScreenState(userQuestId)
            _isRefreshing.value = false
        }
    }

    override fun fetchScreenState(userQuestId: String) {
        viewModelScope.launch {
            // Loading replaces any content already shown, unlike refresh, which keeps it visible
            // until new data arrives.
            _uiState.value = UiState.Loading
            val userQuestResult = userQuestRepository.getUserQuest(userQuestId)
            if (userQuestResult.isFailure) {
                // The failure's exception is cast to ApiException before Error.of builds the error
                // state from it.
                _uiState.value =
                    UiState.failure(Error.of(userQuestResult.exceptionOrNull() as ApiException))
                return@launch
            }
            val userQuest = userQuestResult.getOrThrow()
            // For a quest that is not IN_PROGRESS, no task summary, mascot or leaderboard is
            // requested, and the state is built without a leaderboard or mascot statement.
            if (userQuest.status != UserQuestStatus.IN_PROGRESS) {
                _uiState.value = UiState.Success(
                    UserQuestScreenState(
                        currentUserId = currentUserId(),
                        userQuest = userQuest,
                        userTasks = emptyList(),
                    )
                )
                return@launch
            }
            val userTasksResult = userTaskRepository.getUserTasksSummary(userQuestId)
            if (userTasksResult.isFailure) {
                _uiState.value =
                    UiState.failure(Error.of(userTasksResult.exceptionOrNull() as ApiException))
                return@launch
            }
            val userTasks = userTasksResult.getOrThrow()
            // Mascot and leaderboard failures do not fail the screen; both helpers turn a failed
            // result into null.
            val mascot = loadMascotUserStatement(userQuest)
            val leaderboard = loadQuestLeaderboard(userQuest.quest.id)
            _uiState.value = UiState.Success(
                UserQuestScreenState(
                    currentUserId = currentUserId(),
                    userQuest = userQuest,
                    userTasks = userTasks,
                    leaderboard = leaderboard,
                    mascotUserStatement = mascot,
                )
            )
        }
    }

    override fun performDailyCheckIn() {
        // The state is captured before the coroutine starts, and its userQuest.id is used later to
        // reload the screen.
        val state = _uiState.value
        if (state !is UiState.Success) {
            return
        }
        val task = _dailyCheckInSheetTask.value
            ?: return
        // No request is sent when the task status is IN_PROGRESS, or when a check-in already
        // succeeded since the sheet was opened. openDailyCheckInSheet resets that state to Idle.
        if (task.status == UserTaskStatus.IN_PROGRESS) {
            return
        }
        if (_dailyCheckInState.value is DailyCheckInState.Success) {
            return
        }
        viewModelScope.launch {
            _dailyCheckInState.value = DailyCheckInState.Loading
            // The repository is called with the id of the task in the sheet. A failure shows the
            // message from Error.of in the sheet and skips the reload.
            val result = userTaskRepository.dailyCheckIn(task.id)
            val error = result.exceptionOrNull()
            if (error != null) {
                _dailyCheckInState.value = DailyCheckInState.Error(Error.of(error as ApiException).message)
                return@launch
            }
            val userQuestId = state.data.userQuest.id
            // After a successful check-in the screen is reloaded. If that reload fails, the sheet
            // shows a fixed error message even though the check-in call itself succeeded.
            val refreshed = refreshScreenState(userQuestId)
            if (!refreshed) {
                _dailyCheckInState.value =
                    DailyCheckInState.Error("Не удалось обновить данные. Попробуйте снова.")
                return@launch
            }
            when (_uiState.value) {
                is UiState.Success -> {
                    // Reload the task so the sheet shows its updated status
                    val updatedTask = userTaskRepository.getUserTask(task.id)
                        .getOrNull() as? DailyCheckInUserTask
                    // The old task is kept if the fetch fails or returns something other than a
                    // DailyCheckInUserTask.
                    _dailyCheckInSheetTask.value = updatedTask ?: task
                    _dailyCheckInState.value = DailyCheckInState.Success
                }

                else -> {
                    // A true result from refreshScreenState has just set Success, so this branch
                    // runs only if another coroutine, such as fetchScreenState setting Loading,
                    // changed uiState in between.
                    _dailyCheckInSheetTask.value = task
                    _dailyCheckInState.value = DailyCheckInState.Success
                }
            }
        }
    }

    override fun openDailyCheckInSheet(task: DailyCheckInUserTask) {
        _dailyCheckInSheetTask.value = task
        _dailyCheckInState.value = DailyCheckInState.Idle
    }

    override fun dismissDailyCheckInSheet() {
        _dailyCheckInSheetTask.value = null
        _dailyCheckInState.value = DailyCheckInState.Idle
    }

    /**
     * Follows the same steps as fetchScreenState. It returns false when the quest or the task
     * summary fails to load, and in that case leaves uiState untouched.
     */
    private suspend fun refreshScreenState(userQuestId: String): Boolean {
        val userQuestResult = userQuestRepository.getUserQuest(userQuestId)
        if (userQuestResult.isFailure) {
            return false
        }
        val userQuest = userQuestResult.getOrThrow()
        if (userQuest.status != UserQuestStatus.IN_PROGRESS) {
            _uiState.value = UiState.Success(
                UserQuestScreenState(
                    currentUserId = currentUserId(),
                    userQuest = userQuest,
                    userTasks = emptyList(),
                )
            )
            return true
        }
        val userTasksResult = userTaskRepository.getUserTasksSummary(userQuestId)
        if (userTasksResult.isFailure) {
            return false
        }
        val userTasks = userTasksResult.getOrThrow()
        val mascot = loadMascotUserStatement(userQuest)
        val leaderboard = loadQuestLeaderboard(userQuest.quest.id)
        _uiState.value = UiState.Success(
            UserQuestScreenState(
                currentUserId = currentUserId(),
                userQuest = userQuest,
                userTasks = userTasks,
                leaderboard = leaderboard,
                mascotUserStatement = mascot,
            )
        )
        return true
    }

    /**
     * The user id is read from AuthStateManager each time a state is built, not stored in the view
     * model.
     */
    private fun currentUserId(): String = AuthStateManager.readState().getUserId()

    private suspend fun loadQuestLeaderboard(questId: String): List<LeaderboardEntry>? =
        questRepository.getQuestLeaderboardTop(questId).getOrNull()

    private suspend fun loadMascotUserStatement(quest: UserQuest): MascotUserStatement? {
        // A quest without a runRate counts as NO_DATA, so the GREETING statement is requested.
        val variant = mascotVariant(quest.runRate?.runRateIndicator ?: UserQuestRunRateIndicator.NO_DATA)
        return mascotRepository.getUserStatement(variant)
            .getOrNull()
    }

    /**
     * This is a when expression over an enum, so it must cover every value; adding a new indicator
     * will not compile until it gets a branch here.
     */
    private fun mascotVariant(indicator: UserQuestRunRateIndicator): MascotVariant =
        when (indicator) {
            UserQuestRunRateIndicator.NO_DATA -> MascotVariant.GREETING
            UserQuestRunRateIndicator.NEED_BOOST -> MascotVariant.SAD
            UserQuestRunRateIndicator.GOOD -> MascotVariant.ENCOURAGING
            UserQuestRunRateIndicator.EXCELLENT -> MascotVariant.HAPPY
            UserQuestRunRateIndicator.BRILLIANT -> MascotVariant.DELIGHTED
        }
}
