/*
 * Abstracts fetching the image path for a mascot variant and reports failure through Result.
 */
package ru.b2g.world_of_quests.ui.screen.quest_instruction

import ru.b2g.world_of_quests.data.model.mascot.MascotVariant

interface MascotImageRepository {

    suspend fun getMascotImagePath(variant: MascotVariant): Result<String>
}
