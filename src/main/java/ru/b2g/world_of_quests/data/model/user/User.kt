/*
 * Serializable user profile with a required id, email and name parts, plus optional avatar, job
 * title and organization details.
 */
package ru.b2g.world_of_quests.data.model.user

import kotlinx.serialization.Serializable
import ru.b2g.world_of_quests.data.model.avatar.Avatar
import ru.b2g.world_of_quests.data.model.organization.Organization
import ru.b2g.world_of_quests.data.model.organization.OrganizationUnit

/**
 * Fields with null defaults may be missing from the decoded input.
 */
@Serializable
data class User(
    val id: String,
    val email: String,
    val givenName: String,
    val familyNameInitial: String,
    val avatar: Avatar? = null,
    val jobTitle: String? = null,
    val organization: Organization? = null,
    val organizationUnit: OrganizationUnit? = null,
)
