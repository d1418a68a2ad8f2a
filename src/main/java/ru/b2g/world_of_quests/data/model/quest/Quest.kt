/*
 * Serializable quest record holding its identifier, name, target experience and icon path.
 */
package ru.b2g.world_of_quests.data.model.quest

import kotlinx.serialization.Serializable

@Serializable
data class Quest(
    val id: String,
    val name: String,
    val targetXp: Long,
    val iconPath: String
)
