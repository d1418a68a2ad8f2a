/*
 * Compile-time settings for the app version, the API and static resource base addresses, and the
 * OAuth sign-in client.
 */
package ru.b2g.world_of_quests

object AppConfig {
    /**
     * Const values are inlined where used, so changing any of them requires rebuilding the code
     * that reads them.
     */
    const val appVersion: String = "0.3.0"
    const val appVersionCode: Int = 605021420
    const val apiBasePath: String = "https://api.questapp.example"
    const val staticResourceBasePath = "https://api.questapp.example/cdn"
    const val authIssuerUri: String = "https://auth.questapp.example"
    const val authClientId: String = "mobile-client"
    const val authRedirectUri: String = "ru.b2g.world-of-quests://oauth2redirect"
    const val authScope: String = "openid"
    const val authHttpsRequired: Boolean = false
}
