/*
 * Type-safe Ktor resources for /user-quests and /user-quests/{uqId}; ById builds its path under
 * the parent.
 */
package ru.b2g.world_of_quests.data.repository.user_quest

import io.ktor.resources.Resource
import kotlinx.serialization.Serializable

@Serializable
@Resource("/user-quests")
internal class UserQuests {
    @Serializable
    @Resource("/{uqId}")
    internal data class ById(val parent: UserQuests = UserQuests(), val uqId: String)
}
