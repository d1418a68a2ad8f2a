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

@Suppress("FunctionName")
internal object ComposableSingletonsUserTasksSummary {
    /**
     * Has a RowScope receiver, so it fits only slots whose content is laid out in a row.
     */
    internal val `lambda1690087992`: @Composable RowScope.() -> Unit = {
        Text(
            text = "Все",
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.titleMedium,
        )
    }

    /**
     * The Text must fill the width for TextAlign.Center to center it across the container. A
     * content-sized Text would make the alignment invisible.
     */
    internal val `lambda-723963316`: @Composable ColumnScope.() -> Unit = {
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

    internal val `lambda-1157508373`: @Composable RowScope.() -> Unit = {
        Text(text = "Детали")
    }

    /**
     * onTaskAction ignores its UserTask argument. It is remembered so the callback keeps the same
     * identity across recompositions.
     */
    internal val `lambda-1916348555`: @Composable () -> Unit = {
        val featuredTasks = PreviewUserTasks.sampleTasks
        val onShowAll = remember { {} }
        val onTaskAction = remember { { _: UserTask -> } }

        UserTasksSummary(
            featuredTasks,
            onShowAll,
            onTaskAction,
            Modifier.padding(16.dp),
        )
    }

    /**
     * These four card previews cover minTxCount and daily check-in tasks, each in the new and
     * in-progress states.
     */
    internal val `lambda558521136`: @Composable () -> Unit = {
        val userTask = PreviewUserTasks.minTxCountNew
        val onAction = remember { {} }

        UserTaskCard(userTask, onAction)
    }

    internal val `lambda607607026`: @Composable () -> Unit = {
        val userTask = PreviewUserTasks.minTxCountInProgress
        val onAction = remember { {} }

        UserTaskCard(userTask, onAction)
    }

    internal val `lambda-1259348885`: @Composable () -> Unit = {
        val userTask = PreviewUserTasks.dailyCheckInNew
        val onAction = remember { {} }

        UserTaskCard(userTask, onAction)
    }

    internal val `lambda-1332448851`: @Composable () -> Unit = {
        val userTask = PreviewUserTasks.dailyCheckInInProgress
        val onAction = remember { {} }

        UserTaskCard(userTask, onAction)
    }
}
