package ru.b2g.world_of_quests.ui.screen.avatar

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.b2g.world_of_quests.data.repository.avatar.IAvatarRepository
import ru.b2g.world_of_quests.data.repository.user.IUserRepository
import ru.b2g.world_of_quests.ui.state.UiState
import ru.b2g.world_of_quests.ui.state.avatar.AvatarSaveResult
import ru.b2g.world_of_quests.ui.state.avatar.AvatarSelectionScreenState

class AvatarSelectionViewModel(
    private val userRepository: IUserRepository,
    private val avatarRepository: IAvatarRepository,
) : IAvatarSelectionViewModel() {

    private val _uiState = MutableStateFlow<UiState<AvatarSelectionScreenState>>(UiState.Idle)
    override val uiState: StateFlow<UiState<AvatarSelectionScreenState>> = _uiState.asStateFlow()

    private val _saveSucceeded = MutableStateFlow(false)
    override val saveSucceeded: StateFlow<Boolean> = _saveSucceeded.asStateFlow()

    override fun fetchScreenState() {
        viewModelScope.launch {
            _uiState.value = UiState.Loading
            _uiState.value = loadAvatarSelectionScreenState(
                userRepository = userRepository,
                avatarRepository = avatarRepository,
            )
        }
    }

    override fun selectAvatar(character: String) {
        // Selection is ignored until the screen has loaded successfully; picking again clears any
        // earlier error.
        val currentState = (_uiState.value as? UiState.Success<AvatarSelectionScreenState>)?.data ?: return
        _uiState.value = UiState.Success(
            currentState.copy(
                selectedCharacter = character,
                errorMessage = null,
            ),
        )
    }

    override fun saveSelectedAvatar() {
        val currentState = (_uiState.value as? UiState.Success<AvatarSelectionScreenState>)?.data ?: return
        if (!currentState.canSave) return

        // Reset first so a later true is emitted as a change even if an earlier save left the flag
        // true.
        _saveSucceeded.value = false
        _uiState.value = UiState.Success(
            currentState.copy(
                isSaving = true,
                errorMessage = null,
            ),
        )

        viewModelScope.launch {
            // Saves the state captured before isSaving was set, and the result replaces the whole
            // state, so a selection made during the save is overwritten.
            when (val saveResult = saveSelectedAvatarSelection(
                screenState = currentState,
                userRepository = userRepository,
            )) {
                is AvatarSaveResult.Success -> {
                    _uiState.value = UiState.Success(saveResult.state)
                    _saveSucceeded.value = true
                }
                is AvatarSaveResult.Failure -> {
                    _uiState.value = UiState.Success(saveResult.state)
                }
            }
        }
    }

    /**
     * Call once the success has been handled so it is not acted on again.
     */
    override fun clearSaveSucceeded() {
        _saveSucceeded.value = false
    }
}
