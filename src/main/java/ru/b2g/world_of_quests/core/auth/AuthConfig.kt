package ru.b2g.world_of_quests.core.auth

data class AuthConfig(
    val scope: String,
    val clientId: String,
    val issuerUri: String,
    val redirectUri: String,
    val httpsRequired: Boolean,
) {
    companion object {
        /**
         * Values are fixed in code. httpsRequired = true makes discovery use the default
         * connection builder, which enforces HTTPS.
         */
        fun load(): AuthConfig {
            return AuthConfig(
                scope = "openid",
                clientId = "mobile-client",
                issuerUri = "https://auth.sample-studio.example",
                redirectUri = "ru.b2g.world-of-quests://oauth2redirect",
                httpsRequired = true,
            )
        }
    }
}
