/*
 * Contract for fetching predefined avatar options, with success or failure carried in a Result.
 */
package ru.b2g.world_of_quests.data.repository.avatar

import ru.b2g.world_of_quests.data.model.avatar.PredefinedAvatarOption

interface IAvatarRepository {
    suspend fun getPredefinedAvatars(): Result<List<PredefinedAvatarOption>>
}
