package ru.b2g.world_of_quests.core.auth

import ru.b2g.world_of_quests.AppConfig

data class AuthConfig(
    val scope: String,
    val clientId: String,
    val issuerUri: String,
    val redirectUri: String,
    val httpsRequired: Boolean,
) {
    companion object {
        /**
         * Values come from AppConfig. httpsRequired = true makes discovery use the default
         * connection builder, which enforces HTTPS.
         */
        fun load(): AuthConfig {
            return AuthConfig(
                scope = AppConfig.authScope,
                clientId = AppConfig.authClientId,
                issuerUri = AppConfig.authIssuerUri,
                redirectUri = AppConfig.authRedirectUri,
                httpsRequired = AppConfig.authHttpsRequired,
            )
        }
    }
}
