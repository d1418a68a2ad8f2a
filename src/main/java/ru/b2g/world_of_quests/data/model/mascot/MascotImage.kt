/*
 * Wraps a single image path string so kotlinx.serialization can encode and decode it.
 */
package ru.b2g.world_of_quests.data.model.mascot

import kotlinx.serialization.Serializable

@Serializable
data class MascotImage (
    val imagePath : String
)
