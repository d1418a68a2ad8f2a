/*
 * Plain serializable url-character pair, with no avatar type tag or field.
 */
package ru.b2g.world_of_quests.data.model.avatar

import kotlinx.serialization.Serializable

@Serializable
data class PredefinedAvatarOption(val url: String, val character: String)
