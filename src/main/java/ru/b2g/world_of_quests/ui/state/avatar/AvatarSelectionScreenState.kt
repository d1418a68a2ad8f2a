/*
 * Holds the avatar picker's options, the saved and chosen characters, and the save progress;
 * derived properties look up the chosen option and gate the save action.
 */
package ru.b2g.world_of_quests.ui.state.avatar

import ru.b2g.world_of_quests.data.model.avatar.PredefinedAvatarOption

data class AvatarSelectionScreenState(
    val avatars: List<PredefinedAvatarOption>,
    val currentCharacter: String?,
    val selectedCharacter: String?,
    val saving: Boolean = false,
    val saveErrorMessage: String? = null,
) {
    /**
     * Null when no option's character matches the selection.
     */
    val selectedAvatar: PredefinedAvatarOption?
        get() = avatars.firstOrNull { it.character == selectedCharacter }

    /**
     * True only when a character is chosen, it differs from the saved one, and no save is running;
     * for example, choosing the current character gives false.
     */
    val canSave: Boolean
        get() = selectedCharacter != null && selectedCharacter != currentCharacter && saving.not()
}
