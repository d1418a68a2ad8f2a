/*
 * Runs the OpenID Connect flow over AppAuth: it launches the authorization request, exchanges the
 * returned code for tokens and ends the session. The request-building methods fetch the issuer
 * configuration again through AuthManagerConfig on every call. The AuthorizationService is created
 * once per instance and is released by dispose.
 */
package ru.b2g.world_of_quests.core.auth

import android.content.ContextWrapper
import android.net.Uri

import androidx.core.net.toUri

import co.touchlab.kermit.Logger

import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationService
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.connectivity.ConnectionBuilder

class AuthManager private constructor(
    internal val cfg: AuthConfig,
    internal val ctx: ContextWrapper,
    internal val appAuthService: AuthorizationService,
) {
    constructor(
        cfg: AuthConfig,
        ctx: ContextWrapper,
    ) : this(
        cfg, ctx, AuthorizationService(ctx, createAuthorizationServiceConfig(cfg))
    )

    suspend fun performAuthorizationRequest(
        ctx: ContextWrapper,
        authFlowLauncher: AuthFlowLauncher
    ) {
        val config = AuthManagerConfig.fetchFromIssuer(cfg)
        val authRq = AuthorizationRequest(
            config,
            cfg.clientId,
            cfg.scope,
            ResponseTypeValues.CODE,
            cfg.redirectUri,
        )
        authFlowLauncher.launch(ctx, this, authRq)
    }

    fun exchangeCodeForTokens(
        authRs: AuthorizationResponse,
        callback: (TokenResponse?, AuthorizationException?) -> Unit
    ) {
        // The callback gets a wrapped TokenResponse only when AppAuth returns one; otherwise it
        // gets null together with the exception AppAuth reports.
        appAuthService.performTokenRequest(authRs.appAuthRs.createTokenExchangeRequest()) { appAuthTokenRs, ex ->
            callback(appAuthTokenRs?.let { TokenResponse(it) }, ex)
        }
    }

    suspend fun performEndSessionRequest(ctx: ContextWrapper, onComplete: () -> Unit) {
        val idToken = AuthStateManager.readState().idToken
        val config = AuthManagerConfig.fetchFromIssuer(cfg)

        // With no stored ID token, or no end_session_endpoint in the discovery document, logout
        // stays local and onComplete runs at once.
        if (idToken == null || config.endSessionEndpoint == null) {
            if (config.endSessionEndpoint == null) {
                Logger.w { "end_session_endpoint not available in discovery; performing local logout only." }
            }
            onComplete()
        } else {
            val logoutUri =
                config.endSessionEndpoint!!.toUri().buildUpon()
                    .appendQueryParameter("id_token_hint", idToken)
                    .appendQueryParameter("state", UUID.randomUUID().toString())
                    .appendQueryParameter("post_logout_redirect_uri", cfg.redirectUri)
                    .build()
            // onComplete runs before the custom tab opens, so it does not wait for the provider's
            // logout page.
            onComplete()
            appAuthService.createCustomTabsIntentBuilder().build().launchUrl(ctx, logoutUri)
        }
    }

    fun dispose() {
        appAuthService.dispose()
    }

    // Opens connections as given, without requiring HTTPS.
    class InsecureConnectionBuilder : ConnectionBuilder {
        /**
         * Opens the URI with whatever scheme it has, so plain HTTP issuers work when httpsRequired
         * is false.
         */
        override fun openConnection(uri: Uri): HttpURLConnection {
            val url = URL(uri.toString())
            return url.openConnection() as HttpURLConnection
        }
    }
}
