package ru.b2g.world_of_quests.ui.screen.quest_selection

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.b2g.world_of_quests.data.model.user_quest.UserQuest
import ru.b2g.world_of_quests.data.repository.user.IUserRepository
import ru.b2g.world_of_quests.data.repository.user_quest.IUserQuestRepository
import ru.b2g.world_of_quests.ui.state.UiState
import ru.b2g.world_of_quests.ui.state.quest_selection.QuestSelectionScreenState

/**
 * Управляет состоянием экрана выбора квеста и загрузкой данных для него.
 *
 * @see QuestSelectionScreenState
 * @see UserQuest
 */
internal class QuestSelectionViewModel(
    private val userRepository: IUserRepository,
    private val userQuestRepository: IUserQuestRepository,
) : IQuestSelectionViewModel() {
    /**
     * Stays Idle until fetchScreenState is called. Outside code sees only the read-only view.
     */
    private val _uiState = MutableStateFlow<UiState<QuestSelectionScreenState>>(UiState.Idle)
    override val uiState: StateFlow<UiState<QuestSelectionScreenState>> = _uiState.asStateFlow()

    override fun fetchScreenState() {
        viewModelScope.launch {
            // Loading is set before the suspending load so the UI shows it meanwhile. Earlier
            // launches are not cancelled, so the load that finishes last sets the state.
            _uiState.value = UiState.Loading
            _uiState.value = loadQuestSelectionScreenState(userRepository, userQuestRepository)
        }
    }

    /**
     * This calls the top-level function with two arguments, not itself.
     */
    override suspend fun prepareUserQuestForNavigation(userQuest: UserQuest): Result<UserQuest> =
        prepareUserQuestForNavigation(userQuest, userQuestRepository)
}
