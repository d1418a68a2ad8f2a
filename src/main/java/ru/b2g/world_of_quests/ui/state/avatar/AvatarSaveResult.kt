/*
 * Outcome of saving an avatar choice; both branches carry the screen state to show next.
 */
package ru.b2g.world_of_quests.ui.state.avatar

sealed class AvatarSaveResult {
    data class Success(val state: AvatarSelectionScreenState) : AvatarSaveResult()
    data class Failure(val state: AvatarSelectionScreenState) : AvatarSaveResult()
}
