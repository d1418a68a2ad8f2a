/*
 * Gathers the user quest screen's data: the current user id, one user quest, its tasks, and an
 * optional leaderboard and mascot statement.
 */
package ru.b2g.world_of_quests.ui.state.user_quest

import ru.b2g.world_of_quests.data.model.leaderboard.LeaderboardEntry
import ru.b2g.world_of_quests.data.model.mascot.MascotUserStatement
import ru.b2g.world_of_quests.data.model.user_quest.UserQuest
import ru.b2g.world_of_quests.data.model.user_task.UserTask

/**
 * The leaderboard and mascot statement default to null, so callers may leave them out when
 * building the state.
 */
data class UserQuestScreenState(
    val currentUserId: String,
    val userQuest: UserQuest,
    val userTasks: List<UserTask>,
    val leaderboard: List<LeaderboardEntry>? = null,
    val mascotUserStatement: MascotUserStatement? = null
)
