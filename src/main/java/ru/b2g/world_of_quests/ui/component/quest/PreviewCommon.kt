package ru.b2g.world_of_quests.ui.component.quest

import androidx.compose.ui.tooling.preview.Preview

/**
 * Multi-preview annotation shared by the quest component previews.
 */
@Preview(showBackground = true)
annotation class PreviewCommon
