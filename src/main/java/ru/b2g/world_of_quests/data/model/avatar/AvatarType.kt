/*
 * The kinds of avatar; CUSTOM matches the serial name of CustomAvatar.
 */
package ru.b2g.world_of_quests.data.model.avatar

import kotlinx.serialization.Serializable

@Serializable
enum class AvatarType {
    PREDEFINED, CUSTOM
}
