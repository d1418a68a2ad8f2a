package ru.b2g.world_of_quests.ui.theme

/**
 * Все размеры и дистанции приложения. Меняем тут — меняем по всему приложению.
 */
data class Dimens(
    val spacing: Spacing = Spacing(),
    val iconSizes: IconSizes = IconSizes(),
    val buttonSizes: ButtonSizes = ButtonSizes(),
    val avatarSizes: AvatarSizes = AvatarSizes()
)
