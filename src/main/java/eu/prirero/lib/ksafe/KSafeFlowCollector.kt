package eu.prirero.lib.ksafe

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.KSerializer

/**
 * Flow collector that decrypts values from DataStore.
 */
@PublishedApi
internal class KSafeFlowCollector<T>(
    private val collector: FlowCollector<T>,
    private val encryptedPrefKey: Preferences.Key<String>,
    private val defaultValue: T,
    private val safe: KSafe,
    private val key: String,
    private val serializer: KSerializer<T>
) : FlowCollector<Preferences> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Preferences) {
        val encryptedValue = value[encryptedPrefKey]

        if (encryptedValue == null) {
            // No value stored, use default
            collector.emit(defaultValue)
        } else {
            // Try to decrypt
            val decrypted = try {
                // Bad Base64, failed decryption or malformed JSON all end in defaultValue rather
                // than ending the flow.
                val ciphertext = encryptedValue.decodeBase64()
                // A null fileName is dropped: fileName "prefs" with key "token" gives
                // "eu.prirero.ksafe.prefs.token", otherwise "eu.prirero.ksafe.token".
                val keyId = listOfNotNull("eu.prirero.ksafe", safe.fileName, key).joinToString(".")
                val plaintext = safe.engine.decrypt(keyId, ciphertext)
                val jsonString = plaintext.decodeToString()

                // Check for stored null marker
                if (jsonString == "__KSAFE_NULL_VALUE__") {
                    // The marker keeps a stored null apart from an absent key, which yields
                    // defaultValue instead.
                    null as T // Return null for nullable types
                } else {
                    safe.json.decodeFromString(serializer, jsonString)
                }
            } catch (e: Exception) {
                // Decryption or decoding failed, use default
                defaultValue
            }
            // Emitting outside the try keeps downstream exceptions from being caught and replaced
            // by defaultValue.
            collector.emit(decrypted)
        }
    }
}
