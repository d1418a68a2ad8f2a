/*
 * Wraps an AppAuth authorization response, visible only inside the module.
 */
package ru.b2g.world_of_quests.core.auth

import net.openid.appauth.AuthorizationResponse as AppAuthAuthorizationResponse

class AuthorizationResponse(
    internal val appAuthRs: AppAuthAuthorizationResponse
)
