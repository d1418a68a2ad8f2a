/*
 * Wraps an AppAuth token response, visible only inside the module.
 */
package ru.b2g.world_of_quests.core.auth

import net.openid.appauth.TokenResponse as AppAuthTokenResponse

class TokenResponse(
    internal val appAuthRs: AppAuthTokenResponse
)
