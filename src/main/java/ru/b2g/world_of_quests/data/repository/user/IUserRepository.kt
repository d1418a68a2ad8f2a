/*
 * Declares suspending operations on the signed-in user, each returning a Result; expand picks
 * which related fields getCurrentUser requests.
 */
package ru.b2g.world_of_quests.data.repository.user

import ru.b2g.world_of_quests.data.model.user.User

interface IUserRepository {
    suspend fun getCurrentUser(expand: Set<UserExpandableField> = emptySet()): Result<User>
    suspend fun changePassword(currentPassword: String, newPassword: String): Result<Unit>
    suspend fun selectPredefinedAvatar(character: String): Result<Unit>
}
