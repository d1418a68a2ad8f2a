/*
 * Expandable user fields; fieldName is the value sent as a query parameter.
 */
package ru.b2g.world_of_quests.data.repository.user

enum class UserExpandableField(val fieldName: String) {
    Avatar("avatar"),
    Organization("organization"),
    OrganizationUnit("organizationUnit")
}
