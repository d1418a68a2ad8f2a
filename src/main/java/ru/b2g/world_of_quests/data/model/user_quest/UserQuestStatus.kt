/*
 * Serializable quest statuses; constants are encoded by name, so renaming one changes the encoded
 * form.
 */
package ru.b2g.world_of_quests.data.model.user_quest

import kotlinx.serialization.Serializable

@Serializable
enum class UserQuestStatus {
    AVAILABLE,

    IN_PROGRESS,

    STOPPED,

    FINISHED,

    CLOSED,
}
