/*
 * Defines the contract the user quest screen depends on. Read-only StateFlows carry screen data,
 * refresh progress, check-in status and the open check-in task. Commands either take a user quest
 * ID or act on the daily check-in sheet.
 */
package ru.b2g.world_of_quests.ui.screen.user_quest

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.StateFlow
import ru.b2g.world_of_quests.data.model.user_task.DailyCheckInUserTask
import ru.b2g.world_of_quests.ui.state.UiState
import ru.b2g.world_of_quests.ui.state.user_quest.DailyCheckInState
import ru.b2g.world_of_quests.ui.state.user_quest.UserQuestScreenState

/**
 * It is an abstract ViewModel subclass, so the real and mock implementations can both be created
 * and scoped as ViewModels.
 */
abstract class IUserQuestScreenViewModel : ViewModel() {

    abstract val uiState: StateFlow<UiState<UserQuestScreenState>>

    abstract val isRefreshing: StateFlow<Boolean>

    abstract fun fetchScreenState(userQuestId: String)

    abstract fun refresh(userQuestId: String)

    // ── Ежедневный чек-ин ──

    /** Состояние bottom sheet ежедневного чек-ина [DailyCheckInState]. */
    abstract val dailyCheckInState: StateFlow<DailyCheckInState>

    /** Задание, по которому открыт bottom sheet. null — sheet скрыт. */
    abstract val dailyCheckInSheetTask: StateFlow<DailyCheckInUserTask?>

    abstract fun performDailyCheckIn()

    abstract fun openDailyCheckInSheet(task: DailyCheckInUserTask)

    abstract fun dismissDailyCheckInSheet()
}
