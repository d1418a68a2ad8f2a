package ru.b2g.world_of_quests.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Icon sizes from 16 to 96 dp; button is the size of an icon inside a button.
 */
data class IconSizes(
    val small: Dp = 16.dp,
    val medium: Dp = 24.dp,
    val large: Dp = 32.dp,
    val extraLarge: Dp = 48.dp,
    val huge: Dp = 64.dp,
    val extraHuge: Dp = 96.dp,
    val button: Dp = 18.dp,
)
