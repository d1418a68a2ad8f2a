/*
 * Suspending user-quest operations returning Result: list all, fetch by uqId, or join a quest by
 * quest id.
 */
package ru.b2g.world_of_quests.data.repository.user_quest

import ru.b2g.world_of_quests.data.model.user_quest.UserQuest

interface IUserQuestRepository {
    suspend fun getUserQuests(): Result<List<UserQuest>>
    suspend fun getUserQuest(uqId: String): Result<UserQuest>
    /** Присоединиться к квесту по id квеста. */
    suspend fun joinQuest(questId: String): Result<UserQuest>
}
