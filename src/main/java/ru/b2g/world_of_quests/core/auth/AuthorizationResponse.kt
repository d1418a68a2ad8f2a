package ru.b2g.world_of_quests.core.auth

import net.openid.appauth.AuthorizationResponse as RestoreAuthorizationResponse

actual class AuthorizationResponse(
    internal val appAuthRs: RestoreAuthorizationResponse
)
