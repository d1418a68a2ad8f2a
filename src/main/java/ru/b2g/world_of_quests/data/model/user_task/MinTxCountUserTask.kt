/*
 * A UserTask subtype whose goal is a target transaction count, with its progress stored alongside.
 */
package ru.b2g.world_of_quests.data.model.user_task

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("MIN_TX_COUNT")
data class MinTxCountUserTask(
    override val id: String,
    override val reward: Int,
    override val name: String,
    override val description: String,
    override val status: UserTaskStatus,
    override val remainingMinutes: Long,
    val targetCount: Int,
    val progress: MinTxCountUserTaskProgress,
) : UserTask()
