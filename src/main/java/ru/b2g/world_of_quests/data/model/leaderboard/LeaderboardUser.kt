/*
 * Holds a user's id, display name and avatar URL, serializable with kotlinx.serialization.
 */
package ru.b2g.world_of_quests.data.model.leaderboard

import kotlinx.serialization.Serializable

@Serializable
data class LeaderboardUser(
    val id: String,
    val displayName: String,
    val avatarUrl: String)
