/*
 * In-memory IThemePreferenceRepository: the key starts as the default theme color's key, and each
 * write replaces it, lasting only as long as this instance.
 */
package ru.b2g.world_of_quests.ui.screen.profile

import ru.b2g.world_of_quests.ui.theme.AppThemeColor
import ru.b2g.world_of_quests.ui.theme.IThemePreferenceRepository

class PreviewThemePreferenceRepository : IThemePreferenceRepository {
    private var key: String = AppThemeColor.default.key

    override fun readThemeColorKey(): String = key

    override fun writeThemeColorKey(key: String) {
        this.key = key
    }
}
