package ru.b2g.world_of_quests.ui.theme

// Хранит ключ выбранного цвета темы
interface IThemePreferenceRepository {
    /**
     * Returns null when nothing is stored, and fromKey then yields Violet.
     */
    fun readThemeColorKey(): String?

    @Throws(InterruptedException::class)
    fun writeThemeColorKey(key: String)
}
