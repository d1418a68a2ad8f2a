/*
 * Adapts a DataStore Preferences flow into a Flow of T, handing each snapshot to
 * KSafeEncryptedFlowCollector, which decrypts the stored string or falls back to defaultValue.
 */
package eu.prirero.lib.ksafe

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.KSerializer

/**
 * Encrypted Flow with decryption mapping.
 */
@PublishedApi
internal class KSafeEncryptedFlowMap<T>(
    private val flow: Flow<Preferences>,
    private val encryptedPrefKey: Preferences.Key<String>,
    private val defaultValue: T,
    private val safe: KSafe,
    private val key: String,
    private val serializer: KSerializer<T>
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        // Each collect call builds its own collector around that caller's downstream, so
        // subscribers share no state.
        flow.collect(
            KSafeEncryptedFlowCollector(collector, encryptedPrefKey, defaultValue, safe, key, serializer)
        )
    }
}
