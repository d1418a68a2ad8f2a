/*
 * Adapts MascotRepository to MascotImageRepository by keeping only imagePath from the returned
 * image metadata. A failed Result passes through unchanged, since map only transforms a success.
 */
package ru.b2g.world_of_quests.ui.screen.quest_instruction

import ru.b2g.world_of_quests.data.model.mascot.MascotVariant
import ru.b2g.world_of_quests.data.repository.mascot.MascotRepository

class MascotImageRepositoryAdapter(
    private val repository: MascotRepository,
) : MascotImageRepository {

    override suspend fun getMascotImagePath(variant: MascotVariant): Result<String> =
        repository.getImage(variant).map { imageMetadata ->
            imageMetadata.imagePath
        }
}
