/*
 * Serializable error body; the errors list defaults to empty when absent.
 */
package ru.b2g.world_of_quests.data.model.error

import kotlinx.serialization.Serializable

@Serializable
data class Error(
    val status: String,
    val message: String,
    val errors: List<String> = emptyList()
)
