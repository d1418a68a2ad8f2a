/*
 * Carries app-wide session events: each on* method pushes one AppEvent into a single channel, and
 * appEvent exposes that channel as a flow.
 */
package ru.b2g.world_of_quests

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

class CydeLiaAppState() {
    /**
     * Unlimited buffer: trySend always succeeds, so events sent with no collector wait for one.
     */
    private val _appEventChannel = Channel<AppEvent>(Channel.UNLIMITED)
    /**
     * receiveAsFlow hands each event to only one collector, so several collectors split the events
     * between them rather than each getting a copy.
     */
    val appEvent: Flow<AppEvent> = _appEventChannel.receiveAsFlow()

    fun onLoggedOut() {
        _appEventChannel.trySend(
            AppEvent.LoggedOut
        )
    }

    fun onSessionExpired() {
        _appEventChannel.trySend(
            AppEvent.SessionExpired
        )
    }

    fun onPasswordChanged() {
        _appEventChannel.trySend(
            AppEvent.PasswordChanged
        )
    }

    sealed class AppEvent {
        object LoggedOut : AppEvent()
        object SessionExpired : AppEvent()
        object PasswordChanged : AppEvent()
    }
}
