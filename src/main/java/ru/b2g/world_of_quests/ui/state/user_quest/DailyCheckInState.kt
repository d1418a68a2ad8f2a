/*
 * Models a daily check-in as a closed set of states: idle, loading, success, or an error carrying
 * its message.
 */
package ru.b2g.world_of_quests.ui.state.user_quest

sealed class DailyCheckInState {
    data object Idle : DailyCheckInState()
    data object Loading : DailyCheckInState()
    data object Success : DailyCheckInState()
    data class Error(val message: String) : DailyCheckInState()
}
