/*
 * Serializable progress payload for a task, holding one integer count.
 */
package ru.b2g.world_of_quests.data.model.user_task

import kotlinx.serialization.Serializable

@Serializable
data class MinTxCountUserTaskProgress(
    val currentCount: Int,
)
