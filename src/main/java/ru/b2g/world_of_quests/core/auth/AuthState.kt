/*
 * Wraps an AppAuth state so callers can read tokens and authorization status without the library
 * type. The update overloads unwrap this project's response wrappers before passing them on.
 * refreshTokens applies the result of a refresh request sent through the AuthManager's service in
 * the same way. encode and decode round-trip the state as JSON, and unreadable input falls back to
 * an empty state.
 */
package ru.b2g.world_of_quests.core.auth

import co.touchlab.kermit.Logger
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import net.openid.appauth.AuthorizationException

class AuthState(internal val internalState: net.openid.appauth.AuthState) {

    val idToken get() = internalState.idToken
    val accessToken get() = internalState.accessToken
    val refreshToken get() = internalState.refreshToken

    val isAuthorized get() = internalState.isAuthorized

    /**
     * Starts from an empty AppAuth state that holds no tokens.
     */
    constructor() : this(net.openid.appauth.AuthState())

    /**
     * The safe call passes a null response to AppAuth as null, next to the exception.
     */
    fun update(authRs: AuthorizationResponse?, authEx: AuthorizationException?) {
        internalState.update(authRs?.appAuthRs, authEx)
    }

    fun update(tokenRs: TokenResponse?, authEx: AuthorizationException?) {
        internalState.update(tokenRs?.appAuthRs, authEx)
    }

    // Suspends until the token refresh request completes; the result is stored through AuthStateManager.
    suspend fun refreshTokens(authManager: AuthManager) =
        suspendCancellableCoroutine<Unit> {
            Logger.i { "Trying to refresh tokens." }
            internalState.createTokenRefreshRequest().let { tokenRequest ->
                authManager.appAuthService.performTokenRequest(
                    tokenRequest
                ) { rs, ex ->
                    if (rs != null) {
                        Logger.i { "Tokens refreshed." }
                    }
                    // Logging does not stop the state update below, so a failure is recorded as
                    // well as a success.
                    if (ex != null) {
                        Logger.w(ex) { "Failed to refresh tokens." }
                    }
                    AuthStateManager.updateState(this) {
                        internalState.update(rs, ex)
                    }
                    // The coroutine resumes only after the state update, so code after
                    // refreshTokens sees the new tokens or the recorded error.
                    it.resume(Unit)
                }
            }
        }

    fun parsedIdToken() =
        internalState.parsedIdToken?.let { IdToken(it) }

    /**
     * Produces the JSON string that decode reads back.
     */
    fun encode(): String = internalState.jsonSerializeString()

    companion object {

        // Falls back to an empty state when nothing is stored or the stored JSON can't be read.
        fun decode(encoded: String?) =
            if (encoded == null) {
                AuthState()
            } else {
                try {
                    AuthState(net.openid.appauth.AuthState.jsonDeserialize(encoded))
                } catch (e: Exception) {
                    AuthState()
                }
            }

    }
}
