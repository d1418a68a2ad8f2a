/*
 * Loads a quest's leaderboard screen by running three repository requests concurrently and merging
 * their results into one UI state. The view model publishes Loading, then the result of
 * loadScreenState, through a read-only StateFlow. When several requests fail, the first failure in
 * the order awards, top entries, current user decides the error state. Helpers also decide whether
 * the current user needs a row of its own and group a number's digits for display.
 */
package ru.b2g.world_of_quests.ui.screen.leaderboard

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.b2g.world_of_quests.core.api.ApiException
import ru.b2g.world_of_quests.data.model.leaderboard.LeaderboardEntry
import ru.b2g.world_of_quests.data.repository.quest.IQuestRepository
import ru.b2g.world_of_quests.ui.state.Error
import ru.b2g.world_of_quests.ui.state.UiState
import ru.b2g.world_of_quests.ui.state.leaderboard.QuestLeaderboardScreenState

class QuestLeaderboardViewModel(
    private val repository: IQuestRepository,
) : IQuestLeaderboardViewModel() {
    private val _uiState =
        MutableStateFlow<UiState<QuestLeaderboardScreenState>>(UiState.Idle)

    override val uiState: StateFlow<UiState<QuestLeaderboardScreenState>> =
        _uiState.asStateFlow()

    override fun fetchScreenState(questId: String) {
        viewModelScope.launch {
            // Loading is set inside the coroutine, so repeated calls each restart from Loading,
            // and whichever load finishes last sets the final state.
            _uiState.value = UiState.Loading
            _uiState.value = loadScreenState(questId, repository)
        }
    }
}

private const val LeaderboardTopLimit = 15

suspend fun loadScreenState(
    questId: String,
    repository: IQuestRepository
): UiState<QuestLeaderboardScreenState> = coroutineScope {
    // All three requests start before any is awaited, so they run concurrently within this scope.
    val awardsDeferred = async { repository.getQuestAwards(questId) }
    val topEntriesDeferred = async { repository.getQuestLeaderboardTop(questId, LeaderboardTopLimit) }
    val currentUserEntryDeferred = async { repository.getQuestLeaderboardCurrentUser(questId) }

    val awardsResult = awardsDeferred.await()
    val topEntriesResult = topEntriesDeferred.await()
    val currentUserEntryResult = currentUserEntryDeferred.await()

    // Failures are checked in this fixed order, so when several requests fail, only the earliest
    // failure in that order is reported.
    when {
        awardsResult.isFailure -> questLeaderboardFailure(awardsResult.exceptionOrNull()!!)
        topEntriesResult.isFailure -> questLeaderboardFailure(topEntriesResult.exceptionOrNull()!!)
        currentUserEntryResult.isFailure -> questLeaderboardFailure(currentUserEntryResult.exceptionOrNull()!!)
        else -> UiState.Success(
            QuestLeaderboardScreenState(
                awards = awardsResult.getOrThrow(),
                topEntries = topEntriesResult.getOrThrow(),
                currentUserEntry = currentUserEntryResult.getOrThrow()
            )
        )
    }
}

/**
 * True only when a current-user entry exists and its user id matches no top entry; an empty
 * topEntries list with a non-null entry gives true.
 */
fun shouldShowCurrentUserSeparately(
    topEntries: List<LeaderboardEntry>,
    currentUserEntry: LeaderboardEntry?
): Boolean =
    currentUserEntry != null && topEntries.none { it.user.id == currentUserEntry.user.id }

// Groups digits in threes from the right, separated by non-breaking spaces.
fun formatLeaderboardNumber(value: Long): String =
    value.toString()
        .reversed()
        .chunked(3)
        .joinToString(separator = "\u00A0")
        .reversed()

private fun questLeaderboardFailure(throwable: Throwable): UiState<QuestLeaderboardScreenState> {
    return UiState.failure(Error.of(throwable as ApiException))
}
