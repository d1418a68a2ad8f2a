/*
 * Declares suspending quest lookups by quest id, each returning a Result: instructions, awards,
 * the top leaderboard entries and the current user's own entry.
 */
package ru.b2g.world_of_quests.data.repository.quest

import ru.b2g.world_of_quests.data.model.leaderboard.LeaderboardEntry
import ru.b2g.world_of_quests.data.model.quest.QuestAward
import ru.b2g.world_of_quests.data.model.quest.QuestInstruction

interface IQuestRepository {
    suspend fun getQuestInstruction(questId: String): Result<QuestInstruction>
    suspend fun getQuestAwards(questId: String): Result<List<QuestAward>>
    /**
     * The limit defaults to 5 entries when a caller omits it.
     */
    suspend fun getQuestLeaderboardTop(questId: String, limit: Int = 5): Result<List<LeaderboardEntry>>
    suspend fun getQuestLeaderboardCurrentUser(questId: String): Result<LeaderboardEntry>
}
