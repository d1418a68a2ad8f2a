/*
 * Serializable schedule item that holds a quest status, its start instant, and the days until that
 * start.
 */
package ru.b2g.world_of_quests.data.model.user_quest

import kotlinx.serialization.Serializable
import kotlin.time.Instant

@Serializable
data class UserQuestScheduleEntry(
    val status: UserQuestStatus,
    val beginsAt: Instant,
    val daysTillTheBeginning: Long
)
