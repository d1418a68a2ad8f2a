/*
 * Declares Ktor type-safe routes under /quests, where each nested class's path is appended to its
 * Quests parent, so Awards(questId = "7") resolves to /quests/7/awards.
 */
package ru.b2g.world_of_quests.data.repository.quest

import io.ktor.resources.Resource
import kotlinx.serialization.Serializable

@Resource("/quests")
@Serializable
class Quests {

    @Resource("/{questId}/awards")
    @Serializable
    data class Awards(
        val parent: Quests = Quests(),
        val questId: String
    )

    @Resource("/{questId}/instruction")
    @Serializable
    data class Instruction(
        val parent: Quests = Quests(),
        val questId: String
    )

    /**
     * Since limit is no path placeholder, Ktor sends it as a query parameter, giving ?limit=5 by
     * default.
     */
    @Resource("/{questId}/leaderboard/top")
    @Serializable
    data class LeaderboardTop(
        val parent: Quests = Quests(),
        val questId: String,
        val limit: Int = 5
    )

    @Resource("/{questId}/leaderboard/me")
    @Serializable
    data class LeaderboardCurrentUser(
        val parent: Quests = Quests(),
        val questId: String
    )

    // Stateless resource: every instance is equal, so default parents compare equal
    override fun equals(other: Any?): Boolean = other is Quests

    /**
     * One constant for every instance keeps hashing consistent with equals.
     */
    override fun hashCode(): Int = Quests::class.hashCode()
}
