/*
 * Adapts a DataStore Preferences flow into a Flow of T; each snapshot goes to KSafeFlowCollector,
 * whose decrypt-or-default steps match the encrypted variant's.
 */
package eu.prirero.lib.ksafe

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.KSerializer

/**
 * Flow returned by getFlow, decrypting with the same mapping as getEncryptedFlow.
 */
@PublishedApi
internal class KSafeFlowMap<T>(
    private val flow: Flow<Preferences>,
    private val encryptedPrefKey: Preferences.Key<String>,
    private val defaultValue: T,
    private val safe: KSafe,
    private val key: String,
    private val serializer: KSerializer<T>
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        // Every upstream snapshot emits downstream, even one where this key's value is unchanged,
        // since nothing here filters repeats.
        flow.collect(
            KSafeFlowCollector(collector, encryptedPrefKey, defaultValue, safe, key, serializer)
        )
    }
}
