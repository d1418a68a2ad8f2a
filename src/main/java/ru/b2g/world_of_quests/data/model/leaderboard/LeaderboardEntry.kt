/*
 * Serializable leaderboard row of rank, score and user, with an Int-rank constructor that widens
 * to Long.
 */
package ru.b2g.world_of_quests.data.model.leaderboard

import kotlinx.serialization.Serializable

@Serializable
data class LeaderboardEntry(
    val rank: Long,
    val score: Long,
    val user: LeaderboardUser,
) {
    constructor(rank: Int, score: Long, user: LeaderboardUser) : this(
        rank = rank.toLong(),
        score = score,
        user = user,
    )

    /**
     * A null userId never matches any entry.
     */
    fun isForUser(userId: String?): Boolean = userId != null && user.id == userId
}
