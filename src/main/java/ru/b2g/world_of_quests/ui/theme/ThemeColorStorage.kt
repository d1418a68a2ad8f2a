package ru.b2g.world_of_quests.ui.theme

/**
 * Key-value storage of strings behind the theme preference; readString gives null for a missing key.
 */
interface ThemeColorStorage {
    fun readString(key: String): String?
    fun writeString(key: String, value: String)
}
