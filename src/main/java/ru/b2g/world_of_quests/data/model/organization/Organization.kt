/*
 * A serializable record pairing an id with a name, compared by both fields.
 */
package ru.b2g.world_of_quests.data.model.organization

import kotlinx.serialization.Serializable

@Serializable
data class Organization(
    val id: String,
    val name: String
)
