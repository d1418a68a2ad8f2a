/*
 * Wraps an AppAuth authorization request. The secondary constructor builds it from the app's
 * config and string parameters.
 */
package ru.b2g.world_of_quests.core.auth

import android.net.Uri
import net.openid.appauth.AuthorizationRequest as AppAuthAuthorizationRequest

class AuthorizationRequest internal constructor(
    internal val appAuthRq: AppAuthAuthorizationRequest
) {

    constructor(
        config: AuthManagerConfig,
        clientId: String,
        scope: String,
        responseType: String,
        redirectUri: String
    ) : this(
        appAuthRq = AppAuthAuthorizationRequest.Builder(
            config.appAuthCfg, clientId, responseType, Uri.parse(redirectUri)
        ).setScopes(scope.split(" ")).setPrompt(
            defaultAuthorizationRequestParameters()["prompt"]
        ).build(),
    )
}
