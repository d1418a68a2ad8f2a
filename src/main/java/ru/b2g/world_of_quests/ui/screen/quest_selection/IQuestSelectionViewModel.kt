package ru.b2g.world_of_quests.ui.screen.quest_selection

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.StateFlow
import ru.b2g.world_of_quests.data.model.user_quest.UserQuest
import ru.b2g.world_of_quests.ui.state.UiState
import ru.b2g.world_of_quests.ui.state.quest_selection.QuestSelectionScreenState

/**
 * Контракт для ViewModel экрана выбора квеста.
 *
 * Отдаёт наружу только потребности UI: текущее состояние экрана, запуск загрузки данных и подготовку выбранного квеста
 * к показу задания.
 *
 * @see UiState
 * @see QuestSelectionScreenState
 */
abstract class IQuestSelectionViewModel : ViewModel() {
    /**
     * Текущее состояние экрана выбора квеста.
     *
     * @see UiState
     * @see QuestSelectionScreenState
     */
    abstract val uiState: StateFlow<UiState<QuestSelectionScreenState>>

    /**
     * Запускает загрузку данных экрана.
     *
     * @see uiState
     * @see UiState.Loading
     * @see UiState.Success
     * @see UiState.Failure
     */
    abstract fun fetchScreenState()

    /**
     * Подготавливает выбранный квест перед переходом к заданию.
     *
     * @see UserQuest
     * @see Result
     */
    abstract suspend fun prepareUserQuestForNavigation(userQuest: UserQuest): Result<UserQuest>
}
