/*
 * Configures a shared Ktor client for the API. Requests resolve against the configured base path,
 * carry bearer tokens from AuthStateManager, are logged with the Authorization header masked, and
 * use lenient JSON. Non-2xx responses throw, and a 401 also triggers the app state's
 * session-expired handling.
 */
package ru.b2g.world_of_quests.core.api

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.resources.Resources
import io.ktor.client.plugins.ClientRequestException
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import ru.b2g.world_of_quests.CydeLiaAppState
import ru.b2g.world_of_quests.core.auth.AuthManager
import ru.b2g.world_of_quests.core.auth.AuthStateManager
import co.touchlab.kermit.Logger as KermitLogger

fun HttpClientConfig<*>.applyCommonApiConfig(
    apiConfig: ApiConfig,
    authManager: AuthManager,
    appState: CydeLiaAppState,
) {
    // Non-2xx responses raise exceptions, which is what lets the validator below see 4xx errors.
    expectSuccess = true

    install(Resources)

    install(DefaultRequest) {
        url(apiConfig.basePath)
    }

    install(Auth) {
        bearer {
            // With caching off, the plugin calls loadTokens again for each request, so a change in
            // the stored state is picked up.
            cacheTokens = shouldCacheBearerTokens()
            loadTokens {
                val data = AuthStateManager.readState()
                val accessToken = data.accessToken
                    ?: return@loadTokens null
                val refreshToken = data.refreshToken
                BearerTokens(accessToken = accessToken, refreshToken = refreshToken)
            }
            refreshTokens {
                val data = AuthStateManager.readState()
                // Runs after a 401. Tokens are then read from this same data object, and a null
                // result leaves the 401 response in place.
                data.refreshTokens(authManager)
                val accessToken = data.accessToken
                    ?: return@refreshTokens null
                val refreshToken = data.refreshToken
                BearerTokens(accessToken = accessToken, refreshToken = refreshToken)
            }
        }
    }

    install(Logging) {
        level = LogLevel.ALL
        // Keep bearer tokens out of the log output
        sanitizeHeader { header -> header == HttpHeaders.Authorization }
        logger = object : Logger {
            override fun log(message: String) {
                KermitLogger.d { message }
            }
        }
    }

    install(ContentNegotiation) {
        json(Json {
            prettyPrint = true
            // Unknown server fields are skipped, and absent nullable fields decode as null.
            explicitNulls = false
            ignoreUnknownKeys = true
        })
    }

    HttpResponseValidator {
        handleResponseExceptionWithRequest { exception, _ ->
            if (exception is ClientRequestException) {
                when (exception.response.status) {
                    // A 401 first notifies the app state, and the exception is still rethrown to
                    // the caller.
                    HttpStatusCode.Unauthorized -> appState.onSessionExpired()
                }
                throw exception
            }
        }
    }
}

/**
 * Always returns false, so the client never caches bearer tokens.
 */
fun shouldCacheBearerTokens(): Boolean = false
