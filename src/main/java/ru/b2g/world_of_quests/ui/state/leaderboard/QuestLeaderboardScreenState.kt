/*
 * Holds what a quest leaderboard screen shows: the awards, the top entries, and the current user's
 * entry, which may be null.
 */
package ru.b2g.world_of_quests.ui.state.leaderboard

import ru.b2g.world_of_quests.data.model.leaderboard.LeaderboardEntry
import ru.b2g.world_of_quests.data.model.quest.QuestAward

data class QuestLeaderboardScreenState(
    val awards: List<QuestAward>,
    val topEntries: List<LeaderboardEntry>,
    val currentUserEntry: LeaderboardEntry?
)
