/*
 * Bridges AppAuth to the app's wrapper types. rememberAuthFlowLauncher starts the authorization
 * activity and turns its result intent into either a wrapped AuthorizationResponse or an
 * AuthorizationException, and passes that to onResult. wrapIfNecessary turns network failures into
 * IOException. createAuthorizationServiceConfig builds the AppAuth configuration from the app's
 * AuthConfig.
 */
package ru.b2g.world_of_quests.core.auth

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.io.IOException
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse as AppAuthAuthorizationResponse

@Composable
fun rememberAuthFlowLauncher(
    onResult: (AuthorizationResponse?, AuthorizationException?) -> Unit): AuthFlowLauncher {
    return AuthFlowLauncher(
        launcher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult(),
            onResult = remember(onResult) {
                { result ->
                    result.data?.let { intent ->
                        AppAuthAuthorizationResponse.fromIntent(intent)?.let { response ->
                            onResult(
                                AuthorizationResponse(response), null
                            )
                        } ?: onResult(
                            null, AuthorizationException.fromIntent(intent)
                        )
                    }
                }
            })
    )

}

/**
 * Only an exception equal to NETWORK_ERROR becomes an IOException, with the original kept as its
 * cause; any other exception is returned unchanged.
 */
fun AuthorizationException.wrapIfNecessary(): Exception =
    if (this == AuthorizationException.GeneralErrors.NETWORK_ERROR) {
        IOException(this.message, this)
    } else {
        this
    }

// Plain HTTP issuers are allowed only when the config does not require HTTPS.
fun createAuthorizationServiceConfig(cfg: AuthConfig): AppAuthConfiguration =
    AppAuthConfiguration.Builder().apply {
        if (!cfg.httpsRequired) {
            setSkipIssuerHttpsCheck(true)
            setConnectionBuilder(AuthManager.InsecureConnectionBuilder())
        }
    }.build()
