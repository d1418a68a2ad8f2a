package ru.b2g.world_of_quests.ui.component.leaderboard

import androidx.compose.runtime.Composable
import ru.b2g.world_of_quests.ui.preview.PreviewLeaderboards

// Preview content: leaderboard top with the first entry as the current user.
internal val leaderboardTopPreviewContent: @Composable () -> Unit = {
    LeaderboardTop(
        PreviewLeaderboards.top.first().user.id,
        PreviewLeaderboards.top,
    )
}
