/*
 * Serializable sealed base for user tasks: JSON picks the concrete subclass from the taskType
 * field, and each subclass supplies these properties.
 */
package ru.b2g.world_of_quests.data.model.user_task

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("taskType")
sealed class UserTask {
    abstract val id: String
    abstract val name: String
    abstract val description: String
    abstract val reward: Int
    abstract val status: UserTaskStatus
    abstract val remainingMinutes: Long
}
