/*
 * Holds two preview lambdas that render DailyCheckInBottomSheet in the Idle check-in state, one
 * with the new sample task and one with the in-progress sample from PreviewUserTasks.
 */
package ru.b2g.world_of_quests.ui.component.quest

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import ru.b2g.world_of_quests.ui.preview.PreviewUserTasks
import ru.b2g.world_of_quests.ui.state.user_quest.DailyCheckInState

internal object ComposableSingletonsDailyCheckInBottomSheet {
    /**
     * The action and dismiss callbacks are remembered no-op lambdas, so the sheet keeps the same
     * instances across recompositions and its buttons do nothing.
     */
    internal val newTaskPreview: @Composable () -> Unit = {
        val onAction = remember { {} }
        val onDismiss = remember { {} }

        DailyCheckInBottomSheet(
            PreviewUserTasks.dailyCheckInNew,
            DailyCheckInState.Idle,
            onAction,
            onDismiss,
        )
    }

    internal val inProgressTaskPreview: @Composable () -> Unit = {
        val onAction = remember { {} }
        val onDismiss = remember { {} }

        DailyCheckInBottomSheet(
            PreviewUserTasks.dailyCheckInInProgress,
            DailyCheckInState.Idle,
            onAction,
            onDismiss,
        )
    }
}
