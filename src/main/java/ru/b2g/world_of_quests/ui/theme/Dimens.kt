package ru.b2g.world_of_quests.ui.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Все размеры и дистанции приложения. Меняем тут — меняем по всему приложению.
 */
data class Dimens(
    val spacing: Spacing = Spacing(),
    val iconSizes: IconSizes = IconSizes(),
    val buttonSizes: ButtonSizes = ButtonSizes(),
    val avatarSizes: AvatarSizes = AvatarSizes()
)

/**
 * This is also the LocalDimens fallback. Because the local is static, providing a new value
 * recomposes the whole subtree.
 */
val defaultDimens = Dimens()

// CompositionLocal для доступа к размерам во всех компонентах
val LocalDimens: ProvidableCompositionLocal<Dimens> = staticCompositionLocalOf { defaultDimens }
