/*
 * Holds button sizes; small and iconButtonSmall share 32 dp, and medium and iconButton share 40
 * dp.
 */
package ru.b2g.world_of_quests.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class ButtonSizes(
    val smaller: Dp = 30.dp,
    val small: Dp = 32.dp,
    val medium: Dp = 40.dp,
    val large: Dp = 48.dp,
    val extraLarge: Dp = 56.dp,
    val iconButtonSmall: Dp = 32.dp,
    val iconButton: Dp = 40.dp
)
