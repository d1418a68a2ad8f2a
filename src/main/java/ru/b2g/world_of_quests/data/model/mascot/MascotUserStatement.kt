/*
 * Pairs a required avatar path with a user statement that may be null.
 */
package ru.b2g.world_of_quests.data.model.mascot

import kotlinx.serialization.Serializable

@Serializable
data class MascotUserStatement(
    val avatarPath: String,
    val userStatement: String?
)
