/*
 * Backs the profile screen: fetchUser loads the current user with avatar and organization fields
 * expanded and publishes the result through uiState. A separate set of flows drives the
 * change-password dialog, where showing or dismissing it clears any earlier error and
 * changePassword sets a loading flag around the repository call. A successful password change and
 * logout both end the session through AuthManager. Inside the callback passed to
 * performEndSessionRequest, they overwrite the stored auth state and notify the app state.
 */
package ru.b2g.world_of_quests.ui.screen.profile

import android.content.ContextWrapper
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.b2g.world_of_quests.CydeLiaAppState
import ru.b2g.world_of_quests.core.api.ApiException
import ru.b2g.world_of_quests.core.auth.AuthManager
import ru.b2g.world_of_quests.core.auth.AuthState
import ru.b2g.world_of_quests.core.auth.AuthStateManager
import ru.b2g.world_of_quests.data.model.user.User
import ru.b2g.world_of_quests.data.repository.user.IUserRepository
import ru.b2g.world_of_quests.data.repository.user.UserExpandableField
import ru.b2g.world_of_quests.ui.state.Error
import ru.b2g.world_of_quests.ui.state.UiState

class ProfileViewModel(
    private val authManager: AuthManager,
    private val userRepository: IUserRepository,
    private val appState: CydeLiaAppState
) : IProfileViewModel() {

    /**
     * Starts as Idle, so nothing is loaded until fetchUser is called.
     */
    private val _uiState = MutableStateFlow<UiState<User>>(UiState.Idle)
    override val uiState: StateFlow<UiState<User>> = _uiState.asStateFlow()

    private val _showChangePasswordDialog = MutableStateFlow(false)
    override val showChangePasswordDialog: StateFlow<Boolean> = _showChangePasswordDialog.asStateFlow()

    private val _changePasswordLoading = MutableStateFlow(false)
    override val changePasswordLoading: StateFlow<Boolean> = _changePasswordLoading.asStateFlow()

    /**
     * Null means there is no error to show; changePassword sets it when the request fails.
     */
    private val _changePasswordError = MutableStateFlow<String?>(null)
    override val changePasswordError: StateFlow<String?> = _changePasswordError.asStateFlow()

    override fun showChangePasswordDialog() {
        // Clearing the error before opening keeps a message from an earlier attempt from
        // reappearing.
        _changePasswordError.value = null
        _showChangePasswordDialog.value = true
    }

    override fun dismissChangePasswordDialog() {
        _showChangePasswordDialog.value = false
        _changePasswordError.value = null
    }

    override fun changePassword(
        ctx: ContextWrapper,
        currentPassword: String,
        newPassword: String
    ) {
        viewModelScope.launch {
            _changePasswordError.value = null
            _changePasswordLoading.value = true
            // Loading stays true while this suspending call runs and is reset before either result
            // branch runs.
            val result = userRepository.changePassword(currentPassword, newPassword)
            _changePasswordLoading.value = false
            // An ApiException with a message shows that message; any other failure, or a null
            // message, shows the fixed fallback text.
            result.fold(
                onSuccess = {
                    _showChangePasswordDialog.value = false
                    authManager.performEndSessionRequest(ctx) {
                        // The dialog is already closed here; the stored auth state is replaced
                        // before the app state is told about the password change.
                        AuthStateManager.writeState(AuthState.decode(null))
                        appState.onPasswordChanged()
                    }
                },
                onFailure = { e ->
                    _changePasswordError.value =
                        (e as? ApiException)?.message ?: "Не удалось сменить пароль."
                }
            )
        }
    }

    override fun fetchUser() {
        viewModelScope.launch {
            // Loading replaces any earlier Success or failure, so repeated calls refresh the same
            // state.
            _uiState.value = UiState.Loading

            userRepository
                .getCurrentUser(
                    expand = buildProfileUserExpandFields()
                )
                .onSuccess {
                    _uiState.value = UiState.Success(it)
                }
                .onFailure {
                    it as ApiException
                    _uiState.value = UiState.failure(Error.of(it))
                }
        }
    }

    override fun logout(ctx: ContextWrapper) {
        viewModelScope.launch {
            authManager.performEndSessionRequest(ctx) {
                // Follows the same sequence as a successful password change, except that the app
                // state is told about a logout instead.
                AuthStateManager.writeState(AuthState.decode(null))
                appState.onLoggedOut()
            }
        }
    }
}

/** Поля `expand` для запроса текущего пользователя в профиле. */
fun buildProfileUserExpandFields(): Set<UserExpandableField> =
    setOf(
        UserExpandableField.Avatar,
        UserExpandableField.Organization,
        UserExpandableField.OrganizationUnit,
    )
