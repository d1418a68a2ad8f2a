/*
 * Fetches a quest's awards, instruction and leaderboard data from the server through the shared
 * Ktor client held by ApiClient, addressing each endpoint with a typed Quests resource. Each
 * method issues one GET, decodes the body into the expected model and wraps it in a Result.
 */
package ru.b2g.world_of_quests.data.repository.quest

import io.ktor.client.call.body
import io.ktor.client.plugins.resources.get
import ru.b2g.world_of_quests.core.api.ApiClient
import ru.b2g.world_of_quests.data.model.leaderboard.LeaderboardEntry
import ru.b2g.world_of_quests.data.model.quest.QuestAward
import ru.b2g.world_of_quests.data.model.quest.QuestInstruction

/**
 * Keeps no state besides apiClient, so the four calls are independent and can run in any order.
 */
class QuestRepository(private val apiClient: ApiClient) : IQuestRepository {

    // Any failure is mapped through ApiClient.toApiException and returned as a failed Result.
    override suspend fun getQuestAwards(questId: String): Result<List<QuestAward>> =
        try {
            // Decoding happens inside the try, so a body that does not match List<QuestAward> also
            // ends up as a failed Result.
            Result.success(apiClient.httpClient.get(Quests.Awards(questId = questId)).body<List<QuestAward>>())
        } catch (e: Throwable) {
            Result.failure(apiClient.toApiException(e))
        }

    override suspend fun getQuestInstruction(questId: String): Result<QuestInstruction> =
        try {
            Result.success(apiClient.httpClient.get(Quests.Instruction(questId = questId)).body<QuestInstruction>())
        } catch (e: Throwable) {
            Result.failure(apiClient.toApiException(e))
        }

    override suspend fun getQuestLeaderboardTop(questId: String, limit: Int): Result<List<LeaderboardEntry>> =
        try {
            // The limit goes into the LeaderboardTop resource unchanged, with no range check here.
            Result.success(apiClient.httpClient.get(Quests.LeaderboardTop(questId = questId, limit = limit)).body<List<LeaderboardEntry>>())
        } catch (e: Throwable) {
            Result.failure(apiClient.toApiException(e))
        }

    override suspend fun getQuestLeaderboardCurrentUser(questId: String): Result<LeaderboardEntry> =
        try {
            // Expects a single entry object, not a list, so any other body shape fails during
            // decoding and goes through the catch.
            Result.success(apiClient.httpClient.get(Quests.LeaderboardCurrentUser(questId = questId)).body<LeaderboardEntry>())
        } catch (e: Throwable) {
            Result.failure(apiClient.toApiException(e))
        }
}
