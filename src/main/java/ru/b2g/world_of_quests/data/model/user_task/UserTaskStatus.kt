/*
 * Serializable enumeration of the four states a user task can have.
 */
package ru.b2g.world_of_quests.data.model.user_task

import kotlinx.serialization.Serializable

@Serializable
enum class UserTaskStatus {
    NEW,
    IN_PROGRESS,
    COMPLETED,
    EXPIRED,
}
