@file:JvmName("DimensKt")

package ru.b2g.world_of_quests.ui.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * This is also the LocalDimens fallback. Because the local is static, providing a new value
 * recomposes the whole subtree.
 */
val defaultDimens = Dimens()

// CompositionLocal для доступа к размерам во всех компонентах
val LocalDimens: ProvidableCompositionLocal<Dimens> = staticCompositionLocalOf { defaultDimens }
