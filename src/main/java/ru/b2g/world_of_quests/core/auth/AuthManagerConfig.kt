/*
 * Wraps an AppAuth AuthorizationServiceConfiguration, either built from two endpoint strings or
 * discovered from the issuer. fetchFromIssuer turns AppAuth's callback-based discovery into a
 * suspending call. That call resumes with the configuration, or throws the error AppAuth reports.
 * The connection builder it uses follows the httpsRequired setting.
 */
package ru.b2g.world_of_quests.core.auth

import androidx.core.net.toUri

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.connectivity.ConnectionBuilder
import net.openid.appauth.connectivity.DefaultConnectionBuilder

class AuthManagerConfig private constructor(
    internal val appAuthCfg: AuthorizationServiceConfiguration,
) {
    constructor(authorizationEndpoint: String, tokenEndpoint: String) :
            this(AuthorizationServiceConfiguration(authorizationEndpoint.toUri(), tokenEndpoint.toUri()))

    /**
     * Null when the configuration was built from explicit endpoints, which gives no discovery
     * document, or when discovery listed no end_session_endpoint.
     */
    val endSessionEndpoint: String?
        get() = appAuthCfg.discoveryDoc?.endSessionEndpoint?.toString()

    companion object {
        suspend fun fetchFromIssuer(cfg: AuthConfig): AuthManagerConfig {
            return suspendCancellableCoroutine { continuation ->
                val connectionBuilder: ConnectionBuilder = if (cfg.httpsRequired) {
                    DefaultConnectionBuilder.INSTANCE
                } else {
                    AuthManager.InsecureConnectionBuilder()
                }

                AuthorizationServiceConfiguration.fetchFromIssuer(
                    cfg.issuerUri.toUri(),
                    object : AuthorizationServiceConfiguration.RetrieveConfigurationCallback {
                        override fun onFetchConfigurationCompleted(
                            serviceConfiguration: AuthorizationServiceConfiguration?,
                            ex: AuthorizationException?
                        ) {
                            if (serviceConfiguration != null) {
                                continuation.resume(AuthManagerConfig(serviceConfiguration))
                            } else {
                                // A null configuration counts as failure; wrapIfNecessary converts
                                // the exception before it is thrown into the suspended caller.
                                continuation.resumeWithException(ex!!.wrapIfNecessary())
                            }
                        }
                    },
                    connectionBuilder
                )
            }
        }
    }
}
