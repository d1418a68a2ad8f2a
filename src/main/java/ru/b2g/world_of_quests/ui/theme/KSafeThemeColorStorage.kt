package ru.b2g.world_of_quests.ui.theme

import eu.prirero.lib.ksafe.KSafe
import kotlinx.coroutines.runBlocking

/**
 * Persistence adapter that stores theme colour strings in [KSafe] as unencrypted data.
 *
 * Reads and writes use [runBlocking], so a write has been flushed to DataStore and the
 * memory cache updated before the call returns.
 */
internal class KSafeThemeColorStorage(private val ksafe: KSafe) : ThemeColorStorage {

    override fun readString(key: String): String? {
        // Blocks the calling thread until KSafe returns the value.
        return runBlocking {
            // A sentinel default tells a missing key apart from any stored value.
            val stored = ksafe.get<String>(
                key = key,
                default = "__SENTINEL__",
                encrypted = false,
            )
            // A stored value equal to "__SENTINEL__" is also returned as null, so it cannot be
            // told apart from a missing key.
            stored.takeIf { it != "__SENTINEL__" }
        }
    }

    override fun writeString(key: String, value: String) {
        // Blocking: flush to DataStore + update memory cache before returning so that
        // subsequent reads always see the written value.
        runBlocking {
            // The encrypted = false flag matches the one readString passes.
            ksafe.put(
                key = key,
                value = value,
                encrypted = false,
            )
        }
    }
}
