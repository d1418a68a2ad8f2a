/*
 * Fixed leaderboard data for Compose previews: two ranked lists, one entry for a user outside them
 * and a table of coin awards by rank. Every entry goes through the private entry helper, which
 * wraps the id and display name in a LeaderboardUser and derives the avatar path from the id. Both
 * lists are ordered by rank, scores fall as rank rises, and each id "user-N" sits at rank N. The
 * leaderboard top preview passes the first user id of top as the current user, so "user-1" is the
 * one shown as current there.
 */
package ru.b2g.world_of_quests.ui.preview

import ru.b2g.world_of_quests.data.model.leaderboard.LeaderboardEntry
import ru.b2g.world_of_quests.data.model.leaderboard.LeaderboardUser
import ru.b2g.world_of_quests.data.model.quest.QuestAward

object PreviewLeaderboards {
    /**
     * Four entries with scores from 3_400 down to 1_900, enough to fill a short top without
     * scrolling.
     */
    val top: List<LeaderboardEntry> =
        listOf(
            entry(rank = 1, score = 3_400, id = "user-1", displayName = "Алекс О."),
            entry(rank = 2, score = 2_450, id = "user-2", displayName = "Марк М."),
            entry(rank = 3, score = 2_100, id = "user-3", displayName = "Виолетта С."),
            entry(rank = 4, score = 1_900, id = "user-4", displayName = "Иван К."),
        )

    /**
     * Ranks 1 to 15; ranks 1 to 4 reuse the ids and names of top but carry higher scores, so the
     * same id has a different score in each list.
     */
    val top15: List<LeaderboardEntry> =
        listOf(
            entry(rank = 1, score = 12_400, id = "user-1", displayName = "Алекс О."),
            entry(rank = 2, score = 10_850, id = "user-2", displayName = "Марк М."),
            entry(rank = 3, score = 9_700, id = "user-3", displayName = "Виолетта С."),
            entry(rank = 4, score = 8_900, id = "user-4", displayName = "Иван К."),
            entry(rank = 5, score = 8_250, id = "user-5", displayName = "Ольга Р."),
            entry(rank = 6, score = 7_940, id = "user-6", displayName = "Денис П."),
            entry(rank = 7, score = 7_300, id = "user-7", displayName = "Анна Б."),
            entry(rank = 8, score = 6_820, id = "user-8", displayName = "Тимур Н."),
            entry(rank = 9, score = 6_410, id = "user-9", displayName = "Кира Л."),
            entry(rank = 10, score = 5_990, id = "user-10", displayName = "Роман В."),
            entry(rank = 11, score = 5_700, id = "user-11", displayName = "София Г."),
            entry(rank = 12, score = 5_260, id = "user-12", displayName = "Павел Е."),
            entry(rank = 13, score = 4_880, id = "user-13", displayName = "Ева Т."),
            entry(rank = 14, score = 4_510, id = "user-14", displayName = "Никита Ж."),
            entry(rank = 15, score = 4_120, id = "user-15", displayName = "Дарья Ф."),
        )

    /**
     * Rank 42 lies beyond the last rank in top15, and the id "current-user" matches none of the
     * "user-N" ids in either list.
     */
    val currentUserOutsideTop: LeaderboardEntry =
        entry(
            rank = 42,
            score = 1_760,
            id = "current-user",
            displayName = "Вы",
        )

    /**
     * Awards cover ranks 1 to 3 only, so entries at rank 4 and below have no matching award here.
     */
    val awards: List<QuestAward> =
        listOf(
            QuestAward(rank = 1, coins = 1_500),
            QuestAward(rank = 2, coins = 1_000),
            QuestAward(rank = 3, coins = 500),
        )

    /**
     * The avatar path is relative and built from the id, for example id "user-3" gives
     * "/users/user-3/avatar?v=1".
     */
    private fun entry(
        rank: Long,
        score: Long,
        id: String,
        displayName: String,
    ): LeaderboardEntry =
        LeaderboardEntry(
            rank = rank,
            score = score,
            user = LeaderboardUser(
                id = id,
                displayName = displayName,
                avatarUrl = "/users/$id/avatar?v=1",
            ),
        )
}
