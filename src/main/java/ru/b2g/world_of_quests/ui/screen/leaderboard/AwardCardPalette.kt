/*
 * Holds an accent, content and container color together as one value for styling a card.
 */
package ru.b2g.world_of_quests.ui.screen.leaderboard

import androidx.compose.ui.graphics.Color

data class AwardCardPalette(
    val accentColor: Color,
    val contentColor: Color,
    val containerColor: Color,
)
