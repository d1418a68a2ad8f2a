/*
 * Base class for avatars; in JSON, the "type" field picks the subclass.
 */
package ru.b2g.world_of_quests.data.model.avatar

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("type")
sealed class Avatar {
    abstract val type: AvatarType

    abstract val url: String
}
