/*
 * An avatar with its own URL, serialized under the discriminator value "CUSTOM".
 */
package ru.b2g.world_of_quests.data.model.avatar

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("CUSTOM")
data class CustomAvatar(
    override val url: String
) : Avatar() {
    /**
     * Keeping type out of the JSON avoids a clash with the "type" discriminator, which already
     * carries "CUSTOM".
     */
    @Transient
    override val type: AvatarType = AvatarType.CUSTOM
}
