/*
 * Serves a fixed screen state given at construction, Idle by default, without any network or
 * database calls. Loading does nothing, and preparing a quest returns it unchanged.
 */
package ru.b2g.world_of_quests.ui.screen.quest_selection

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ru.b2g.world_of_quests.data.model.user_quest.UserQuest
import ru.b2g.world_of_quests.ui.state.UiState
import ru.b2g.world_of_quests.ui.state.quest_selection.QuestSelectionScreenState

/** Тестовая реализация для показа экрана выбора квеста без обращений к сети и базе данных. */
@Suppress("unused")
class MockQuestSelectionViewModel(
    private val _uiState: UiState<QuestSelectionScreenState> = UiState.Idle,
    ) : IQuestSelectionViewModel() {
    /**
     * Each read wraps the constructor value in a new flow, so the state the UI sees never changes.
     */
    override val uiState: StateFlow<UiState<QuestSelectionScreenState>>
        get() = MutableStateFlow(_uiState)

    override fun fetchScreenState() { }

    override suspend fun prepareUserQuestForNavigation(userQuest: UserQuest): Result<UserQuest> {
        return Result.success(userQuest)
    }
}
