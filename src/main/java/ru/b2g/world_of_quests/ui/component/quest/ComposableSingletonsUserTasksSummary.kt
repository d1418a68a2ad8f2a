/*
 * Holds reusable composable lambdas for the user tasks summary: fixed Russian-language label and
 * empty-state slots, plus previews of UserTasksSummary and UserTaskCard built on PreviewUserTasks
 * samples. The slot lambdas have RowScope or ColumnScope receivers, so they can only run inside
 * matching row or column content. Each preview remembers its no-op callbacks so they stay the same
 * instances across recompositions.
 */
package ru.b2g.world_of_quests.ui.component.quest

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import ru.b2g.world_of_quests.data.model.user_task.UserTask
import ru.b2g.world_of_quests.ui.preview.PreviewUserTasks
import ru.b2g.world_of_quests.ui.theme.AppTheme

internal object ComposableSingletonsUserTasksSummary {
    /**
     * Its color and typography are read from the current MaterialTheme, so the label follows theme
     * changes.
     */
    internal val showAllLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Все",
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.titleMedium,
        )
    }

    /**
     * Fills the available width and centres its text, with the theme's md spacing horizontally and
     * xxl spacing vertically.
     */
    internal val noTasksText: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "Сейчас задач нет, загляните позже.",
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = AppTheme.dimens.spacing.md,
                    vertical = AppTheme.dimens.spacing.xxl,
                ),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge.copy(textAlign = TextAlign.Center),
        )
    }

    /**
     * Sets no color or style, so it takes both from the surrounding content.
     */
    internal val detailsLabel: @Composable RowScope.() -> Unit = {
        Text(text = "Детали")
    }

    /**
     * Passes a 16 dp padding modifier and a task callback that ignores its UserTask argument.
     */
    internal val summaryPreview: @Composable () -> Unit = {
        val onShowAll = remember { {} }
        val onTaskAction = remember { { _: UserTask -> } }

        UserTasksSummary(
            PreviewUserTasks.sampleTasks,
            onShowAll,
            onTaskAction,
            Modifier.padding(16.dp),
        )
    }

    /**
     * The card previews cover a new and an in-progress sample for both minTxCount and daily
     * check-in tasks.
     */
    internal val newMinTxCountTaskCardPreview: @Composable () -> Unit = {
        val onAction = remember { {} }

        UserTaskCard(PreviewUserTasks.minTxCountNew, onAction)
    }

    internal val inProgressMinTxCountTaskCardPreview: @Composable () -> Unit = {
        val onAction = remember { {} }

        UserTaskCard(PreviewUserTasks.minTxCountInProgress, onAction)
    }

    internal val newDailyCheckInTaskCardPreview: @Composable () -> Unit = {
        val onAction = remember { {} }

        UserTaskCard(PreviewUserTasks.dailyCheckInNew, onAction)
    }

    internal val inProgressDailyCheckInTaskCardPreview: @Composable () -> Unit = {
        val onAction = remember { {} }

        UserTaskCard(PreviewUserTasks.dailyCheckInInProgress, onAction)
    }
}
