/*
 * Holds avatar sizes, ascending from 24 to 120 dp; any of them can be overridden through the
 * constructor.
 */
package ru.b2g.world_of_quests.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class AvatarSizes(
    val tiny: Dp = 24.dp,
    val small: Dp = 32.dp,
    val medium: Dp = 40.dp,
    val large: Dp = 56.dp,
    val extraLarge: Dp = 80.dp,
    val huge: Dp = 100.dp,
    val extraHuge: Dp = 120.dp,
)
