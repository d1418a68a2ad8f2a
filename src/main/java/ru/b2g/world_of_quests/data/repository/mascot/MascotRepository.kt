/*
 * Fetches mascot data for a chosen variant over HTTP and wraps each response in a Result. Both
 * calls share the ApiClient's httpClient and turn any caught Throwable into a failure through
 * apiClient.toApiException.
 */
package ru.b2g.world_of_quests.data.repository.mascot

import io.ktor.client.call.body
import io.ktor.client.plugins.resources.get
import io.ktor.client.request.get
import ru.b2g.world_of_quests.core.api.ApiClient
import ru.b2g.world_of_quests.data.model.mascot.MascotImage
import ru.b2g.world_of_quests.data.model.mascot.MascotUserStatement
import ru.b2g.world_of_quests.data.model.mascot.MascotVariant

class MascotRepository(
    private val apiClient: ApiClient
) {
    suspend fun getUserStatement(
        variant: MascotVariant
    ): Result<MascotUserStatement> =
        try {
            Result.success(
                apiClient.httpClient.get(urlString = "/mascot/user-statement") {
                    // The variant's name is sent as the variant query parameter.
                    url { parameters.append("variant", variant.name) }
                }.body<MascotUserStatement>()
            )
        } catch (e: Throwable) {
            Result.failure(apiClient.toApiException(e))
        }

    suspend fun getImage(
        variant: MascotVariant
    ): Result<MascotImage> =
        try {
            // This call builds its URL from the typed Mascots.Image resource rather than a literal
            // path string.
            Result.success(
                apiClient.httpClient.get(Mascots.Image(variant = variant)).body<MascotImage>()
            )
        } catch (e: Throwable) {
            Result.failure(apiClient.toApiException(e))
        }
}
