/*
 * Reads and writes a single theme colour key under one fixed name; a key never written reads as
 * null.
 */
package ru.b2g.world_of_quests.ui.theme

import eu.prirero.lib.ksafe.KSafe

/**
 * Keeps the selected theme colour key in KSafe, unencrypted, through [KSafeThemeColorStorage].
 */
class ThemePreferenceRepository(ksafe: KSafe) : IThemePreferenceRepository {
    private val storage: ThemeColorStorage = KSafeThemeColorStorage(ksafe)

    override fun readThemeColorKey(): String? = storage.readString(THEME_COLOR_KEY)

    override fun writeThemeColorKey(key: String) {
        storage.writeString(THEME_COLOR_KEY, key)
    }

    private companion object {
        /**
         * Renaming this leaves colours saved under the old name unread.
         */
        const val THEME_COLOR_KEY = "theme_color"
    }
}
