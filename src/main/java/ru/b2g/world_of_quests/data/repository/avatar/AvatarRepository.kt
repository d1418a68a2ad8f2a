/*
 * Requests the predefined avatar options through the shared ApiClient and wraps them in a Result,
 * so callers receive failures as values instead of exceptions.
 */
package ru.b2g.world_of_quests.data.repository.avatar

import io.ktor.client.call.body
import io.ktor.client.request.get

import ru.b2g.world_of_quests.core.api.ApiClient
import ru.b2g.world_of_quests.data.model.avatar.PredefinedAvatarOption

class AvatarRepository(private val apiClient: ApiClient) : IAvatarRepository {

    override suspend fun getPredefinedAvatars(): Result<List<PredefinedAvatarOption>> {
        return try {
            val response = apiClient.httpClient.get("/avatars/predefined")
            // The declared list type drives deserialization, so a body that does not match ends up
            // in the catch block.
            val avatars: List<PredefinedAvatarOption> = response.body()
            Result.success(avatars)
        } catch (e: Throwable) {
            Result.failure(apiClient.toApiException(e))
        }
    }
}
