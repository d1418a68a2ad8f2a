/*
 * Serializable request body carrying the current and new password for a change.
 */
package ru.b2g.world_of_quests.data.model.user.rq_rs

import kotlinx.serialization.Serializable

@Serializable
data class ChangePasswordRequest(
    val currentPassword: String,
    val newPassword: String,
)
