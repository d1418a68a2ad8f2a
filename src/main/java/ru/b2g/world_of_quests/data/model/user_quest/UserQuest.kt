/*
 * Models a user's run of a quest with status and optional run rate, progress and schedule; day
 * counts and the close date come from the schedule entry matching a status.
 */
package ru.b2g.world_of_quests.data.model.user_quest

import kotlin.time.Instant
import kotlinx.serialization.Serializable
import ru.b2g.world_of_quests.data.model.quest.Quest

@Serializable
data class UserQuest(
    val id: String,
    val quest: Quest,
    val status: UserQuestStatus,
    val runRate: UserQuestRunRate? = null,
    val progress: UserQuestProgress? = null,
    val schedule: Set<UserQuestScheduleEntry>? = null
) {

    fun daysTillStop(): Long? = daysTillStatus(UserQuestStatus.STOPPED)
    fun daysTillFinish(): Long? = daysTillStatus(UserQuestStatus.FINISHED)
    fun daysTillClose(): Long? = daysTillStatus(UserQuestStatus.CLOSED)


    /**
     * Throws IllegalStateException unless status is CLOSED and a schedule exists; the !! throws if
     * no CLOSED entry is present.
     */
    val finishDate: Instant get() {
        check(status == UserQuestStatus.CLOSED)
        check(schedule != null)
        return schedule.find { it.status == UserQuestStatus.CLOSED }!!.beginsAt
    }

    private fun daysTillStatus(status: UserQuestStatus): Long? {
        val schedule = this.schedule ?: return null
        return schedule.find { it.status == status }?.daysTillTheBeginning
    }

}
