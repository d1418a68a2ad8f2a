/*
 * Supplies fixed profile state, such as for previews or tests. Each flow reports the value passed
 * to the constructor, which defaults to Idle with the dialog hidden, not loading and no error.
 * Every action does nothing, so the state never changes.
 */
package ru.b2g.world_of_quests.ui.screen.profile

import android.content.ContextWrapper

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import ru.b2g.world_of_quests.data.model.user.User
import ru.b2g.world_of_quests.ui.state.UiState

class MockProfileViewModel(
    private val _uiState: UiState<User> = UiState.Idle,
    private val _showChangePasswordDialog: Boolean = false,
    private val _changePasswordLoading: Boolean = false,
    private val _changePasswordError: String? = null
) : IProfileViewModel() {
    // Each access returns a fresh flow holding the fixed value
    override val uiState: StateFlow<UiState<User>>
        get() = MutableStateFlow(_uiState)
    override val showChangePasswordDialog: StateFlow<Boolean>
        get() = MutableStateFlow(_showChangePasswordDialog)
    override val changePasswordLoading: StateFlow<Boolean>
        get() = MutableStateFlow(_changePasswordLoading)
    /**
     * A new flow is built on each read, so a collector only ever sees the constructor value, and
     * nothing here would emit another one.
     */
    override val changePasswordError: StateFlow<String?>
        get() = MutableStateFlow(_changePasswordError)

    /**
     * Because this is a no-op, calling it leaves showChangePasswordDialog at its constructor
     * value.
     */
    override fun showChangePasswordDialog() {}

    override fun dismissChangePasswordDialog() {}

    override fun changePassword(
        ctx: ContextWrapper,
        currentPassword: String,
        newPassword: String
    ) {
    }

    override fun fetchUser() {}

    override fun logout(ctx: ContextWrapper) {}
}
