/*
 * Reads the current user's quests, reads one by id, and joins a quest, all through the shared HTTP
 * client held by ApiClient. Each call returns a Result instead of throwing: any Throwable raised
 * during the request or decoding is turned into an error by apiClient.toApiException. Joining
 * posts a JSON body and unwraps the quest from the response.
 */
package ru.b2g.world_of_quests.data.repository.user_quest

import io.ktor.client.call.body
import io.ktor.client.plugins.resources.get
import io.ktor.client.plugins.resources.post
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

import ru.b2g.world_of_quests.core.api.ApiClient
import ru.b2g.world_of_quests.data.model.user_quest.UserQuest
import ru.b2g.world_of_quests.data.model.user_quest.rq_rs.JoinQuestRequest
import ru.b2g.world_of_quests.data.model.user_quest.rq_rs.JoinQuestResponse

class UserQuestRepository(
    private val apiClient: ApiClient
) : IUserQuestRepository {

    override suspend fun getUserQuests(): Result<List<UserQuest>> = try {
        val response = apiClient.httpClient.request {
            // Unlike the other two calls, this one builds its path from a plain string rather than
            // a typed resource class.
            url("/user-quests")
            method = HttpMethod.Get
        }
        Result.success(response.body<List<UserQuest>>())
    } catch (e: Throwable) {
        Result.failure(apiClient.toApiException(e))
    }

    override suspend fun getUserQuest(uqId: String): Result<UserQuest> = try {
        // The ById resource puts uqId into the request path.
        val response = apiClient.httpClient.get(UserQuests.ById(uqId = uqId))
        Result.success(response.body<UserQuest>())
    } catch (e: Throwable) {
        Result.failure(apiClient.toApiException(e))
    }

    override suspend fun joinQuest(questId: String): Result<UserQuest> {
        // The server wraps the joined quest in a JoinQuestResponse
        val result: Result<JoinQuestResponse> = try {
            val response = apiClient.httpClient.post(UserQuests()) {
                contentType(ContentType.Application.Json)
                setBody(JoinQuestRequest(questId = questId))
            }
            Result.success(response.body<JoinQuestResponse>())
        } catch (e: Throwable) {
            Result.failure(apiClient.toApiException(e))
        }
        // map only changes a success, so a failure from the request passes through as it is.
        return result.map { it.userQuest }
    }
}
