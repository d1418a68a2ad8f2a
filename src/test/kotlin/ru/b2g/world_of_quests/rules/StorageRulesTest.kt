/*
 * Robolectric tests of KSafe storage with AndroidKeyStoreStub installed. They check that plain and
 * encrypted values round-trip, that a stored null differs from an absent key, and that unreadable
 * stored data gives the caller's default.
 */
package ru.b2g.world_of_quests.rules

import android.app.Application
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.test.core.app.ApplicationProvider
import eu.prirero.lib.ksafe.KSafe
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.b2g.world_of_quests.core.auth.AuthState
import stubs.AndroidKeyStoreStub

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StorageRulesTest {
    /**
     * install runs for each test instance, after KSafe is constructed, replacing any provider left
     * from an earlier sandbox.
     */
    private val safe = KSafe(ApplicationProvider.getApplicationContext(), "rules").also { AndroidKeyStoreStub.install() }

    @Test
    fun valuesRoundTripPlainAndEncryptedAndAStoredNullIsNotAbsent() = runBlocking {
        safe.put("colour", "green", encrypted = false)
        safe.put("token", listOf("a", "b"))
        assertEquals("green", safe.get("colour", "violet", encrypted = false))
        assertEquals(listOf("a", "b"), safe.get("token", emptyList<String>()))
        // The plain value is not returned when read as encrypted; the default comes back instead.
        assertEquals("violet", safe.get("colour", "violet", encrypted = true))
        safe.put<String?>("state", null)
        assertNull(safe.get<String?>("state", "absent"))
        assertEquals("absent", safe.get<String?>("other", "absent"))
    }

    @Test
    fun unreadableValuesFallBackToTheirDefaults() = runBlocking {
        safe.dataStore.edit {
            // These raw DataStore writes bypass KSafe. They store a value under the encrypted key
            // that KSafe can't decrypt, and a plain value that isn't JSON.
            it[stringPreferencesKey("encrypted_token")] = "bm90IGNpcGhlcnRleHQ="
            it[stringPreferencesKey("colour")] = "{not json"
        }
        assertEquals("none", safe.get("token", "none"))
        assertEquals("violet", safe.get("colour", "violet", encrypted = false))
        assertNull(AuthState.decode("{not json").accessToken)
    }
}
