/*
 * Holds one preview lambda that renders UserQuestSummary with the in-progress sample quest from
 * PreviewUserQuests.
 */
package ru.b2g.world_of_quests.ui.component.quest

import androidx.compose.runtime.Composable

import ru.b2g.world_of_quests.ui.preview.PreviewUserQuests

internal object ComposableSingletonsUserQuestSummary {
    internal val inProgressQuestPreview: @Composable () -> Unit = {
        UserQuestSummary(PreviewUserQuests.inProgress)
    }
}
