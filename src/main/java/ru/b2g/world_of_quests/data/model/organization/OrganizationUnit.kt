/*
 * Has the same id-and-name shape as Organization but is a separate serializable type.
 */
package ru.b2g.world_of_quests.data.model.organization

import kotlinx.serialization.Serializable

@Serializable
data class OrganizationUnit(
    val id: String,
    val name: String
)
