package ru.b2g.world_of_quests.core.auth

import net.openid.appauth.AuthorizationResponse as RestoreAuthorizationResponse

class AuthorizationResponse(
    internal val appAuthRs: RestoreAuthorizationResponse
)
