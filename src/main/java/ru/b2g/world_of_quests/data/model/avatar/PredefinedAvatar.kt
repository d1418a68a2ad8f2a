/*
 * Avatar subtype serialized under the "PREDEFINED" tag, with url and character.
 */
package ru.b2g.world_of_quests.data.model.avatar

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("PREDEFINED")
data class PredefinedAvatar(override val url: String, val character: String) : Avatar() {
    /**
     * Not serialized; fixed per class.
     */
    @Transient
    override val type = AvatarType.PREDEFINED
}
