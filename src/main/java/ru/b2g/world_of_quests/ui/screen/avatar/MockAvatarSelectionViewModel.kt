package ru.b2g.world_of_quests.ui.screen.avatar

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.b2g.world_of_quests.ui.state.UiState
import ru.b2g.world_of_quests.ui.state.avatar.AvatarSelectionScreenState

/**
 * Test / preview implementation of [IAvatarSelectionViewModel].
 *
 * [fetchScreenState] is a no-op.
 * [saveSelectedAvatar] sets [saveSucceeded] to `true` but does not call any backend.
 */
class MockAvatarSelectionViewModel(
    uiState: UiState<AvatarSelectionScreenState> = UiState.Idle,
    saveSucceeded: Boolean = false,
) : IAvatarSelectionViewModel() {

  private val _uiState = MutableStateFlow(uiState)
  override val uiState: StateFlow<UiState<AvatarSelectionScreenState>> = _uiState.asStateFlow()

  private val _saveSucceeded = MutableStateFlow(saveSucceeded)
  override val saveSucceeded: StateFlow<Boolean> = _saveSucceeded.asStateFlow()

  /** No-op: keeps the state passed to the constructor. */
  override fun fetchScreenState() {}

  override fun selectAvatar(character: String) {
    // Before data has loaded (any non-Success state), the selection is ignored.
    val current = (_uiState.value as? UiState.Success)?.data ?: return
    // A new choice also clears any earlier error.
    _uiState.value =
        UiState.Success(current.copy(selectedCharacter = character, saveErrorMessage = null))
  }

  override fun saveSelectedAvatar() {
    val current = (_uiState.value as? UiState.Success)?.data ?: return
    // When canSave is false, nothing changes and saveSucceeded keeps its value.
    if (!current.canSave) return
    // No backend call in the mock — just signal success immediately.
    _uiState.value =
        UiState.Success(
            current.copy(currentCharacter = current.selectedCharacter, saving = false, saveErrorMessage = null))
    // The state is updated before the flag, so a reader seeing true finds currentCharacter already
    // set.
    _saveSucceeded.value = true
  }

  /**
   * StateFlow does not re-emit an equal value, so without this reset a second save's true would go
   * unseen.
   */
  override fun clearSaveSucceeded() {
    _saveSucceeded.value = false
  }
}
