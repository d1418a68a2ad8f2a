/*
 * Lists six fixed variants, which kotlinx.serialization encodes by their constant names.
 */
package ru.b2g.world_of_quests.data.model.mascot

import kotlinx.serialization.Serializable

@Serializable
enum class MascotVariant {
    GREETING,
    SAD,
    ENCOURAGING,
    HAPPY,
    DELIGHTED,
    READS_A_BOOK
}
