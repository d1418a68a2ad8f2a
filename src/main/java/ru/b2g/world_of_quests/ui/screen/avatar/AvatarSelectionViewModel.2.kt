package ru.b2g.world_of_quests.ui.screen.avatar

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

import ru.b2g.world_of_quests.core.api.ApiException
import ru.b2g.world_of_quests.data.model.avatar.PredefinedAvatar
import ru.b2g.world_of_quests.data.repository.avatar.IAvatarRepository
import ru.b2g.world_of_quests.data.repository.user.IUserRepository
import ru.b2g.world_of_quests.data.repository.user.UserExpandableField
import ru.b2g.world_of_quests.ui.state.Error
import ru.b2g.world_of_quests.ui.state.UiState
import ru.b2g.world_of_quests.ui.state.avatar.AvatarSaveResult
import ru.b2g.world_of_quests.ui.state.avatar.AvatarSelectionScreenState

suspend fun loadAvatarSelectionScreenState(
    userRepository: IUserRepository,
    avatarRepository: IAvatarRepository
): UiState<AvatarSelectionScreenState> {
    // Both requests run concurrently inside one scope, so neither waits for the other. When both
    // fail, the user error is the one reported.
    return coroutineScope {
        val userDeferred = async {
            userRepository.getCurrentUser(setOf(UserExpandableField.Avatar))
        }
        val avatarsDeferred = async { avatarRepository.getPredefinedAvatars() }

        val userResult = userDeferred.await()
        val avatarsResult = avatarsDeferred.await()

        when {
            userResult.isFailure -> UiState.failure(Error.of(userResult.exceptionOrNull() as ApiException))
            avatarsResult.isFailure -> UiState.failure(Error.of(avatarsResult.exceptionOrNull() as ApiException))
            else -> {
                val user = userResult.getOrThrow()
                val avatars = avatarsResult.getOrThrow()
                // Only a predefined avatar yields a character; any other avatar leaves the current
                // character null. An empty avatar list leaves the selection null.
                val currentCharacter = (user.avatar as? PredefinedAvatar)?.character
                // Keep the user's current character if it is still offered, otherwise fall back to the first option
                val defaultSelection = currentCharacter?.takeIf { current ->
                    avatars.any { it.character == current }
                } ?: avatars.firstOrNull()?.character

                UiState.Success(
                    AvatarSelectionScreenState(
                        avatars,
                        currentCharacter = currentCharacter,
                        selectedCharacter = defaultSelection
                    )
                )
            }
        }
    }
}

suspend fun saveSelectedAvatarSelection(
    state: AvatarSelectionScreenState,
    userRepository: IUserRepository
): AvatarSaveResult {
    // Either guard returns the state unchanged, with no request sent.
    if (!state.canSave) return AvatarSaveResult.Failure(state)
    val selected = state.selectedCharacter ?: return AvatarSaveResult.Failure(state)

    // Success makes the selection current and clears canSave, so an immediate repeat save stops at
    // the first guard. Failure also clears canSave and keeps the fallback message when the error
    // has none.
    return userRepository.selectPredefinedAvatar(selected).fold(
        onSuccess = {
            AvatarSaveResult.Success(
                state.copy(
                    currentCharacter = selected,
                    selectedCharacter = selected,
                    canSave = false,
                    message = null
                )
            )
        },
        onFailure = { error ->
            val message = (error as? ApiException)?.message ?: "Не удалось сохранить аватар."
            AvatarSaveResult.Failure(state.copy(canSave = false, message = message))
        }
    )
}
