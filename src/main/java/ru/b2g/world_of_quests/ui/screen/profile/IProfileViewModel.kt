/*
 * Defines the contract a profile screen depends on: read-only flows for the user's load state and
 * the change-password dialog, plus the actions that drive them. ProfileViewModel and
 * MockProfileViewModel both extend it.
 */
package ru.b2g.world_of_quests.ui.screen.profile

import android.content.ContextWrapper

import androidx.lifecycle.ViewModel

import kotlinx.coroutines.flow.StateFlow

import ru.b2g.world_of_quests.data.model.user.User
import ru.b2g.world_of_quests.ui.state.UiState

abstract class IProfileViewModel : ViewModel() {
    abstract val uiState: StateFlow<UiState<User>>
    abstract val showChangePasswordDialog: StateFlow<Boolean>
    abstract val changePasswordLoading: StateFlow<Boolean>
    abstract val changePasswordError: StateFlow<String?>

    abstract fun showChangePasswordDialog()
    abstract fun dismissChangePasswordDialog()
    abstract fun changePassword(
        ctx: ContextWrapper,
        currentPassword: String,
        newPassword: String
    )

    abstract fun fetchUser()
    /**
     * Both logout and changePassword take a ContextWrapper, so callers must supply one from a UI
     * context.
     */
    abstract fun logout(ctx: ContextWrapper)
}
