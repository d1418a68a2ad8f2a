/*
 * Exposes the dimensions provided through LocalDimens at the current composition.
 */
package ru.b2g.world_of_quests.ui.theme

import androidx.compose.runtime.Composable

// Общие значения темы

object AppTheme {
    val dimens: Dimens
        @Composable
        get() = LocalDimens.current
}
