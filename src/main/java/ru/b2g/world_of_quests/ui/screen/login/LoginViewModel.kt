/*
 * Runs the login sequence through AuthManager. startLogin launches the authorization request, and
 * the screen later passes back the response or exception. A response is merged into the
 * AuthStateManager state and exchanged for tokens; on success the tokens are merged too and
 * authenticated becomes true. Only this class can change the three flows.
 */
package ru.b2g.world_of_quests.ui.screen.login

import android.content.ContextWrapper
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import net.openid.appauth.AuthorizationException
import ru.b2g.world_of_quests.core.auth.AuthFlowLauncher
import ru.b2g.world_of_quests.core.auth.AuthManager
import ru.b2g.world_of_quests.core.auth.AuthStateManager
import ru.b2g.world_of_quests.core.auth.AuthorizationResponse
import ru.b2g.world_of_quests.core.auth.getSubject
import ru.b2g.world_of_quests.core.auth.updateState

class LoginViewModel(private val authManager: AuthManager) : ILoginViewModel() {
    private val _loading = MutableStateFlow(false)
    override val loading = _loading.asStateFlow()

    private val _errorMessage = MutableStateFlow<String?>(null)
    override val errorMessage = _errorMessage.asStateFlow()

    private val _authenticated = MutableStateFlow(false)
    override val authenticated = _authenticated.asStateFlow()

    override fun startLogin(ctx: ContextWrapper, authFlowLauncher: AuthFlowLauncher) {
        viewModelScope.launch {
            _loading.value = true
            // Clears any earlier error so a retry starts without a stale message.
            _errorMessage.value = null

            // On success loading stays on until the authorization result is handled
            try {
                authManager.performAuthorizationRequest(ctx, authFlowLauncher)
            } catch (e: Exception) {
                _errorMessage.value = "Failed to start auth flow: ${e.message}."
                _loading.value = false
            }
        }
    }

    override fun handleAuthorizationResponse(authResponse: AuthorizationResponse) {
        viewModelScope.launch {
            _loading.value = true
            _errorMessage.value = null

            // The same authState instance is updated here and again inside the token callback, so
            // both updates apply to one object.
            val authState = AuthStateManager.readState()
            AuthStateManager.updateState(authState) {
                authState.update(
                    authResponse,
                    null
                )
            }


            // Every branch of this callback clears loading. The exception branch does it before
            // returning early, and the other branches fall through to the final reset.
            authManager.exchangeCodeForTokens(authResponse) { tokenResponse, ex ->
                if (ex != null) {
                    _errorMessage.value = "Failed to exchange code: ${ex.message}."
                    _loading.value = false
                    return@exchangeCodeForTokens
                }

                if (tokenResponse != null) {
                    AuthStateManager.updateState(authState) { authState.update(tokenResponse, null) }

                    _authenticated.value = true
                } else {
                    _errorMessage.value = "Failed to receive tokens."
                }
                _loading.value = false
            }
        }
    }

    /**
     * Only sets flow values, so it runs directly without launching a coroutine; authenticated is
     * left unchanged.
     */
    override fun handleAuthorizationException(ex: AuthorizationException) {
        _errorMessage.value = "Authorization failed: ${ex.message}."
        _loading.value = false
    }

    /**
     * Reads the stored state again on every access, so it reflects whatever AuthStateManager holds
     * at that moment.
     */
    override val authenticatedSubject: String
        get() {
            return AuthStateManager.readState().getSubject()
        }
}
