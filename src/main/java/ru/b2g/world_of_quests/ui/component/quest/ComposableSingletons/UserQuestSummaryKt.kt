package ru.b2g.world_of_quests.ui.component.quest

import androidx.compose.runtime.Composable

import ru.b2g.world_of_quests.ui.preview.PreviewUserQuests

@Suppress("FunctionName")
internal object `ComposableSingletons$UserQuestSummaryKt` {
    /**
     * Shows the summary only for the in-progress quest sample.
     */
    internal val `lambda1086728693`: @Composable () -> Unit = {
        val userQuest = PreviewUserQuests.inProgress

        UserQuestSummary(userQuest)
    }
}
