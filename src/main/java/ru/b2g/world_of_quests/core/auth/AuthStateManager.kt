package ru.b2g.world_of_quests.core.auth

import eu.prirero.lib.ksafe.KSafe
import kotlinx.coroutines.runBlocking
import org.koin.mp.KoinPlatform

/**
 * Keeps the encoded [AuthState] in KSafe, encrypted, so a session outlives a restart. Reads and
 * writes block until KSafe is done, and every read decodes the stored state anew.
 */
object AuthStateManager {
    private const val AUTH_STATE_KEY = "auth_state"

    private fun ksafe(): KSafe = KoinPlatform.getKoin().get()

    fun readState(): AuthState = runBlocking {
        AuthState.decode(ksafe().get<String?>(key = AUTH_STATE_KEY, default = null, encrypted = true))
    }

    fun writeState(authState: AuthState) {
        runBlocking {
            ksafe().put(key = AUTH_STATE_KEY, value = authState.encode(), encrypted = true)
        }
    }
}
