/*
 * Stores typed values in a DataStore Preferences file, JSON-encoded with kotlinx.serialization.
 * Each value is kept either as plain text under the given key or sealed by KSafeEngine and
 * Base64-encoded under a prefixed key. get and put are inline and reified, so the serializer for T
 * is found at the call site; that is why the members they touch are @PublishedApi. Encrypted reads
 * go through KSafeEncryptedFlowMap, which is handed this instance, the key and the serializer.
 */
package eu.prirero.lib.ksafe

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/**
 * Key-value store over DataStore Preferences. Plain values are kept as JSON under the key;
 * encrypted ones as Base64 of AES-GCM ciphertext under "encrypted_<key>", sealed with a key that
 * [engine] keeps in the Android Keystore under the key id "eu.prirero.ksafe[.fileName].<key>".
 */
class KSafe(context: Context, val fileName: String? = null) {

    /**
     * Unknown fields in stored JSON are skipped, so an object saved with extra properties still
     * decodes.
     */
    val json: Json = Json { ignoreUnknownKeys = true }

    val engine: KSafeEngine = KSafeEngine()

    /**
     * Named "eu.prirero.ksafe" with no fileName, or "eu.prirero.ksafe.prefs" for fileName "prefs".
     */
    @PublishedApi
    internal val dataStore: DataStore<Preferences> =
        listOfNotNull("eu.prirero.ksafe", fileName).joinToString(".").let { name ->
            // DataStore allows one instance per file in a process, so every KSafe over the same
            // file shares it.
            stores.getOrPut(context.preferencesDataStoreFile(name).path) {
                PreferenceDataStoreFactory.create { context.preferencesDataStoreFile(name) }
            }
        }

    suspend inline fun <reified T> get(key: String, default: T, encrypted: Boolean = true): T {
        val preferences = dataStore.data
        return if (encrypted) {
            KSafeEncryptedFlowMap(preferences, encryptedKey(key), default, this, key, serializer<T>()).first()
        } else {
            // A key never written returns default without any decoding.
            val stored = preferences.first()[stringPreferencesKey(key)] ?: return default
            // A stored value that no longer fits T, such as one written as another type, yields
            // default rather than an exception.
            try {
                json.decodeFromString(serializer<T>(), stored)
            } catch (e: Exception) {
                default
            }
        }
    }

    suspend inline fun <reified T> put(key: String, value: T, encrypted: Boolean = true) {
        val jsonString = json.encodeToString(serializer<T>(), value)
        if (encrypted) {
            // An encrypted null is sealed as NULL_MARKER instead of as its JSON text.
            val plaintext = if (value == null) NULL_MARKER else jsonString
            val ciphertext = engine.encrypt(keyId(key), plaintext.encodeToByteArray())
            val encoded = Base64.getEncoder().encodeToString(ciphertext)
            // Only the "encrypted_" entry is written; a plain entry left under the bare key by an
            // earlier unencrypted put stays as it is.
            dataStore.edit { it[encryptedKey(key)] = encoded }
        } else {
            dataStore.edit { it[stringPreferencesKey(key)] = jsonString }
        }
    }

    @PublishedApi
    internal fun encryptedKey(key: String): Preferences.Key<String> = stringPreferencesKey("encrypted_$key")

    /**
     * Key "token" in file "prefs" maps to the Keystore id "eu.prirero.ksafe.prefs.token", so each
     * file gets its own key.
     */
    @PublishedApi
    internal fun keyId(key: String): String = listOfNotNull("eu.prirero.ksafe", fileName, key).joinToString(".")

    @PublishedApi
    internal companion object {
        const val NULL_MARKER = "__KSAFE_NULL_VALUE__"
        private val stores = ConcurrentHashMap<String, DataStore<Preferences>>()
    }
}

internal fun String.decodeBase64(): ByteArray = Base64.getDecoder().decode(this)
