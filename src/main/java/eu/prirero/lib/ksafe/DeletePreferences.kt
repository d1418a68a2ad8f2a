package eu.prirero.lib.ksafe

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

/**
 * Removes both the data key and the encrypted key from DataStore preferences.
 */
internal suspend fun deletePreferences(
    preferences: MutablePreferences,
    dataKey: Preferences.Key<String>,
    encryptedKey: Preferences.Key<String>
) {
    // An absent key is ignored, so this works when only one of the two was stored.
    preferences.remove(dataKey)
    preferences.remove(encryptedKey)
}
