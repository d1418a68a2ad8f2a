/*
 * Drives the avatar picker screen: fetchScreenState loads the user and the predefined avatars in
 * parallel into a UiState, selectAvatar changes the pending choice, and saveSelectedAvatar sends
 * it through the user repository. The selection and save methods act only once the state is
 * Success, so fetchScreenState must run first. One flow carries the screen data, the saving flag
 * and any save error. saveSucceeded is a separate flag, lowered by clearSaveSucceeded. Loading and
 * saving run in top-level suspend functions that take the repositories as arguments.
 */
package ru.b2g.world_of_quests.ui.screen.avatar

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.b2g.world_of_quests.core.api.ApiException
import ru.b2g.world_of_quests.data.model.avatar.PredefinedAvatar
import ru.b2g.world_of_quests.data.repository.avatar.IAvatarRepository
import ru.b2g.world_of_quests.data.repository.user.IUserRepository
import ru.b2g.world_of_quests.data.repository.user.UserExpandableField
import ru.b2g.world_of_quests.ui.state.Error
import ru.b2g.world_of_quests.ui.state.UiState
import ru.b2g.world_of_quests.ui.state.avatar.AvatarSaveResult
import ru.b2g.world_of_quests.ui.state.avatar.AvatarSelectionScreenState

class AvatarSelectionViewModel(
    private val userRepository: IUserRepository,
    private val avatarRepository: IAvatarRepository,
) : IAvatarSelectionViewModel() {

    /**
     * Starts Idle and goes to Loading, then to Success or failure through fetchScreenState; only
     * Success is edited afterwards.
     */
    private val _uiState = MutableStateFlow<UiState<AvatarSelectionScreenState>>(UiState.Idle)
    override val uiState: StateFlow<UiState<AvatarSelectionScreenState>> = _uiState.asStateFlow()

    /**
     * Raised only after a successful save; lowered when the next save starts or by
     * clearSaveSucceeded.
     */
    private val _saveSucceeded = MutableStateFlow(false)
    override val saveSucceeded: StateFlow<Boolean> = _saveSucceeded.asStateFlow()

    override fun fetchScreenState() {
        viewModelScope.launch {
            // Loading replaces any earlier data, so a refetch drops a pending selection and
            // rebuilds it from the new result.
            _uiState.value = UiState.Loading
            _uiState.value = loadAvatarSelectionScreenState(
                userRepository = userRepository,
                avatarRepository = avatarRepository,
            )
        }
    }

    override fun selectAvatar(character: String) {
        // Does nothing unless data is loaded; the character is not checked against the offered
        // avatars, and any earlier save error is cleared.
        val currentState = (_uiState.value as? UiState.Success<AvatarSelectionScreenState>)?.data ?: return
        _uiState.value = UiState.Success(
            currentState.copy(
                selectedCharacter = character,
                saveErrorMessage = null,
            ),
        )
    }

    override fun saveSelectedAvatar() {
        val currentState = (_uiState.value as? UiState.Success<AvatarSelectionScreenState>)?.data ?: return
        if (!currentState.canSave) return

        // Lowered before saving is shown, so a true left from an earlier save is not read as this
        // save's outcome.
        _saveSucceeded.value = false
        _uiState.value = UiState.Success(
            currentState.copy(
                saving = true,
                saveErrorMessage = null,
            ),
        )

        viewModelScope.launch {
            // Saves the state captured before saving was set, and the result replaces the whole
            // state, so a selection made during the save is overwritten.
            when (val saveResult = saveSelectedAvatarSelection(
                state = currentState,
                userRepository = userRepository,
            )) {
                is AvatarSaveResult.Success -> {
                    // The state is written before the flag, so an observer reacting to
                    // saveSucceeded already sees the saved character as current.
                    _uiState.value = UiState.Success(saveResult.state)
                    _saveSucceeded.value = true
                }
                is AvatarSaveResult.Failure -> {
                    // Both outcomes come from currentState, captured before saving was set, so
                    // saving returns to its earlier value and any error shows as saveErrorMessage.
                    _uiState.value = UiState.Success(saveResult.state)
                }
            }
        }
    }

    override fun clearSaveSucceeded() {
        // Only this and the start of the next save lower the flag after a success.
        _saveSucceeded.value = false
    }
}

/**
 * Both requests run concurrently within coroutineScope, so if either call throws, the other is
 * cancelled and the exception reaches the caller.
 */
suspend fun loadAvatarSelectionScreenState(
    userRepository: IUserRepository,
    avatarRepository: IAvatarRepository
): UiState<AvatarSelectionScreenState> {
    return coroutineScope {
        val userDeferred = async {
            userRepository.getCurrentUser(setOf(UserExpandableField.Avatar))
        }
        val avatarsDeferred = async { avatarRepository.getPredefinedAvatars() }

        val userResult = userDeferred.await()
        val avatarsResult = avatarsDeferred.await()

        when {
            // The user result is checked first, so when both requests fail, only the user error is
            // reported.
            userResult.isFailure -> UiState.failure(Error.of(userResult.exceptionOrNull() as ApiException))
            avatarsResult.isFailure -> UiState.failure(Error.of(avatarsResult.exceptionOrNull() as ApiException))
            else -> {
                val user = userResult.getOrThrow()
                val avatars = avatarsResult.getOrThrow()
                // Only a PredefinedAvatar yields a character; any other avatar or none leaves
                // currentCharacter null.
                val currentCharacter = (user.avatar as? PredefinedAvatar)?.character
                // Keep the user's current character if it is still offered, otherwise fall back to the first option
                val defaultSelection = currentCharacter?.takeIf { current ->
                    avatars.any { it.character == current }
                } ?: avatars.firstOrNull()?.character

                // Example: current "fox" with offered [owl, cat] selects "owl" while
                // currentCharacter stays "fox"; with no avatars offered, the selection is null.
                UiState.Success(
                    AvatarSelectionScreenState(
                        avatars,
                        currentCharacter = currentCharacter,
                        selectedCharacter = defaultSelection
                    )
                )
            }
        }
    }
}

/**
 * Returns the state to show without touching the input; the saving flag stays as it was in the
 * given state.
 */
suspend fun saveSelectedAvatarSelection(
    state: AvatarSelectionScreenState,
    userRepository: IUserRepository
): AvatarSaveResult {
    // Both guards return the state unchanged and with no error message, so a blocked save shows
    // nothing new.
    if (!state.canSave) return AvatarSaveResult.Failure(state)
    val selected = state.selectedCharacter ?: return AvatarSaveResult.Failure(state)

    // Success makes the selection current and so clears canSave, so an immediate repeat save stops
    // at the first guard. Failure keeps the fallback message when the error has none.
    return userRepository.selectPredefinedAvatar(selected).fold(
        onSuccess = {
            AvatarSaveResult.Success(
                state.copy(
                    currentCharacter = selected,
                    selectedCharacter = selected,
                    saveErrorMessage = null
                )
            )
        },
        onFailure = { error ->
            val message = (error as? ApiException)?.message ?: "Не удалось сохранить аватар."
            AvatarSaveResult.Failure(state.copy(saveErrorMessage = message))
        }
    )
}
