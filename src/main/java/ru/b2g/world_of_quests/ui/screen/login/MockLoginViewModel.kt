/*
 * A fixed-value ILoginViewModel whose calls do nothing. Loading and error come from constructor
 * arguments, authenticated is always false, and the subject is a constant string.
 */
package ru.b2g.world_of_quests.ui.screen.login

import android.content.ContextWrapper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import net.openid.appauth.AuthorizationException
import ru.b2g.world_of_quests.core.auth.AuthFlowLauncher
import ru.b2g.world_of_quests.core.auth.AuthorizationResponse

class MockLoginViewModel(
    private val _loading: Boolean = false,
    private val _errorMessage: String? = null
) : ILoginViewModel() {
    /**
     * Each getter builds a new MutableStateFlow on every read, so separate reads return different
     * flow objects holding the same value.
     */
    override val loading: StateFlow<Boolean>
        get() = MutableStateFlow(_loading)
    override val errorMessage: StateFlow<String?>
        get() = MutableStateFlow(_errorMessage)
    override val authenticated: StateFlow<Boolean>
        get() = MutableStateFlow(false)

    override fun startLogin(ctx: ContextWrapper, authFlowLauncher: AuthFlowLauncher) {}
    override fun handleAuthorizationResponse(authResponse: AuthorizationResponse) {}
    override fun handleAuthorizationException(ex: AuthorizationException) {}
    override val authenticatedSubject: String
        get() = "subj"
}
