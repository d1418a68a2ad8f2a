/*
 * Loads the quest selection screen and prepares a chosen quest for its task. fetchScreenState
 * publishes Loading, then the state built by loadQuestSelectionScreenState. That function fetches
 * the user's quests and the current user with avatar in parallel and folds both results into one
 * UiState. prepareUserQuestForNavigation joins a quest only when its status is AVAILABLE, and
 * other quests pass through. The top-level functions take the repositories as arguments, and the
 * view model delegates to them with its own.
 */
package ru.b2g.world_of_quests.ui.screen.quest_selection

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.b2g.world_of_quests.core.api.ApiException
import ru.b2g.world_of_quests.data.model.user_quest.UserQuest
import ru.b2g.world_of_quests.data.model.user_quest.UserQuestStatus
import ru.b2g.world_of_quests.data.repository.user.IUserRepository
import ru.b2g.world_of_quests.data.repository.user.UserExpandableField
import ru.b2g.world_of_quests.data.repository.user_quest.IUserQuestRepository
import ru.b2g.world_of_quests.ui.state.Error
import ru.b2g.world_of_quests.ui.state.ErrorType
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
     * Starts as Idle until fetchScreenState is called. The UI collects the read-only view declared
     * below.
     */
    private val _uiState = MutableStateFlow<UiState<QuestSelectionScreenState>>(UiState.Idle)
    override val uiState: StateFlow<UiState<QuestSelectionScreenState>> = _uiState.asStateFlow()

    override fun fetchScreenState() {
        viewModelScope.launch {
            // Each call launches its own coroutine, so repeated calls each reset the screen to
            // Loading, and whichever finishes last sets the final state.
            _uiState.value = UiState.Loading
            _uiState.value = loadQuestSelectionScreenState(userRepository, userQuestRepository)
        }
    }

    override suspend fun prepareUserQuestForNavigation(userQuest: UserQuest): Result<UserQuest> =
        prepareUserQuestForNavigation(userQuest, userQuestRepository)
}

suspend fun prepareUserQuestForNavigation(
    userQuest: UserQuest,
    userQuestRepository: IUserQuestRepository,
): Result<UserQuest> {
    // A quest with any status other than AVAILABLE needs no server call and is returned as it is.
    // An AVAILABLE quest is joined, and the result of the join replaces it.
    return if (userQuest.status != UserQuestStatus.AVAILABLE) {
        Result.success(userQuest)
    } else {
        userQuestRepository.joinQuest(userQuest.quest.id)
    }
}

suspend fun loadQuestSelectionScreenState(
    userRepository: IUserRepository,
    userQuestRepository: IUserQuestRepository,
): UiState<QuestSelectionScreenState> = coroutineScope {
    // Both requests start at once inside coroutineScope, so the wait is that of the slower request
    // rather than the sum of both.
    val userQuestsDeferred = async {
        userQuestRepository.getUserQuests()
    }
    val userDeferred = async {
        userRepository.getCurrentUser(setOf(UserExpandableField.Avatar))
    }

    // The user result is checked first in the branches below, so when both requests fail, the
    // screen shows the user's error.
    val result = userDeferred.await()
    val userQuestsResult = userQuestsDeferred.await()

    when {
        result.isFailure -> UiState.failure(Error.of(result.exceptionOrNull() as ApiException))
        userQuestsResult.isFailure -> UiState.failure(Error.of(userQuestsResult.exceptionOrNull() as ApiException))
        else -> {
            val currentUser = result.getOrThrow()
            val userQuests = userQuestsResult.getOrThrow()

            // A user loaded without an avatar still fails the screen, even though the Avatar field
            // was requested.
            if (currentUser.avatar == null) {
                UiState.Failure(
                    error = Error(
                        ErrorType.UNCLASSIFIED_ERROR,
                        "Не удалось загрузить аватар пользователя.",
                    )
                )
            } else {
                UiState.Success(
                    QuestSelectionScreenState(
                        user = currentUser,
                        userQuests = userQuests,
                    )
                )
            }
        }
    }
}
