/*
 * Defines what the login screen reads and calls. It exposes three state flows for progress, error
 * text and sign-in result, plus calls that start authorization and pass its response or exception
 * back.
 */
package ru.b2g.world_of_quests.ui.screen.login

import android.content.ContextWrapper
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.StateFlow
import net.openid.appauth.AuthorizationException
import ru.b2g.world_of_quests.core.auth.AuthFlowLauncher
import ru.b2g.world_of_quests.core.auth.AuthorizationResponse

abstract class ILoginViewModel : ViewModel() {
    abstract val loading: StateFlow<Boolean>
    abstract val errorMessage: StateFlow<String?>
    abstract val authenticated: StateFlow<Boolean>
    abstract fun startLogin(ctx: ContextWrapper, authFlowLauncher: AuthFlowLauncher)
    abstract fun handleAuthorizationResponse(authResponse: AuthorizationResponse)
    abstract fun handleAuthorizationException(ex: AuthorizationException)
    /**
     * A plain value rather than a flow, so nothing notifies observers when it changes.
     */
    abstract val authenticatedSubject: String
}
