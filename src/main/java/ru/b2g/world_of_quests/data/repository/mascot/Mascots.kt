/*
 * Ktor typed routes: Mascots is "/mascot", and Image becomes "/mascot/image" through its parent,
 * with variant sent as a query parameter.
 */
package ru.b2g.world_of_quests.data.repository.mascot

import io.ktor.resources.Resource
import kotlinx.serialization.Serializable
import ru.b2g.world_of_quests.data.model.mascot.MascotVariant

@Resource("/mascot")
@Serializable
class Mascots() {
    // Stateless resource: all instances are equal.
    override fun equals(other: Any?): Boolean = other is Mascots

    /**
     * The hash is the same for every instance, matching the equals rule above.
     */
    override fun hashCode(): Int = Mascots::class.hashCode()

    @Resource("/image")
    @Serializable
    data class Image(
        val parent: Mascots = Mascots(),
        val variant: MascotVariant
    )
}
