package eu.prirero.lib.ksafe

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Removes every key from the given DataStore preferences.
 */
internal suspend fun clearAllPreferences(
    preferences: MutablePreferences
) {
    // Empties this preferences instance, dropping every key, encrypted or plain, in one call.
    with(preferences) {
        clear()
    }
}
