package ru.b2g.world_of_quests.ui.screen.avatar

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.StateFlow
import ru.b2g.world_of_quests.ui.state.UiState
import ru.b2g.world_of_quests.ui.state.avatar.AvatarSelectionScreenState

/**
 * Abstract ViewModel for the avatar selection screen.
 *
 * [MockAvatarSelectionViewModel] provides hardcoded data for previews and tests.
 */
abstract class IAvatarSelectionViewModel : ViewModel() {

  /**
   * Read-only StateFlow, so a new collector gets the latest state straight away.
   */
  abstract val uiState: StateFlow<UiState<AvatarSelectionScreenState>>

  /** Becomes `true` after a successful save; reset via [clearSaveSucceeded]. */
  abstract val saveSucceeded: StateFlow<Boolean>

  /**
   * Returns nothing; results are published through uiState.
   */
  abstract fun fetchScreenState()

  /**
   * Only the choice is passed in; persisting it is a separate call.
   */
  abstract fun selectAvatar(character: String)

  /** Saves the selected character and sets [saveSucceeded] to `true`. */
  abstract fun saveSelectedAvatar()

  /** Resets [saveSucceeded] to `false` after the caller has consumed the signal. */
  abstract fun clearSaveSucceeded()
}
