package ru.b2g.world_of_quests.ui.preview

import kotlin.time.Clock
import kotlin.time.Duration.Companion.days
import kotlin.uuid.Uuid
import ru.b2g.world_of_quests.data.model.quest.Quest
import ru.b2g.world_of_quests.data.model.user_quest.UserQuest
import ru.b2g.world_of_quests.data.model.user_quest.UserQuestProgress
import ru.b2g.world_of_quests.data.model.user_quest.UserQuestScheduleEntry
import ru.b2g.world_of_quests.data.model.user_quest.UserQuestStatus

/**
 * Ids come from Uuid.random() when the object first loads. They stay fixed within a process but
 * change between runs, so nothing should match on them.
 */
object PreviewUserQuests {
    /**
     * Sets no progress or schedule, leaving both to UserQuest's defaults.
     */
    val available =
        UserQuest(
            id = Uuid.random().toString(),
            quest =
                quest(
                    id = Uuid.random(),
                    name = "Мастер продаж 5",
                ),
            status = UserQuestStatus.AVAILABLE,
        )

    /**
     * Progress value and percent are kept proportional: 650 is 65%, and 1_000 is 100% in
     * completed.
     */
    val inProgress =
        UserQuest(
            id = Uuid.random().toString(),
            quest =
                quest(
                    id = Uuid.random(),
                    name = "Мастер продаж 4",
                ),
            status = UserQuestStatus.IN_PROGRESS,
            progress = UserQuestProgress(value = 650, percent = 65),
            schedule = schedule(),
        )

    val stopped =
        UserQuest(
            id = Uuid.random().toString(),
            quest =
                quest(
                    id = Uuid.random(),
                    name = "Мастер продаж 3",
                ),
            status = UserQuestStatus.STOPPED,
            progress = UserQuestProgress(value = 650, percent = 65),
            schedule = schedule(),
        )

    val finished =
        UserQuest(
            id = Uuid.random().toString(),
            quest =
                quest(
                    id = Uuid.random(),
                    name = "Мастер продаж 2",
                ),
            status = UserQuestStatus.FINISHED,
            progress = UserQuestProgress(value = 650, percent = 65),
            schedule = schedule(),
        )

    /**
     * Despite the property name, this quest uses status CLOSED.
     */
    val completed =
        UserQuest(
            id = Uuid.random().toString(),
            quest =
                quest(
                    id = Uuid.random(),
                    name = "Мастер продаж 1",
                ),
            status = UserQuestStatus.CLOSED,
            progress = UserQuestProgress(value = 1_000, percent = 100),
            schedule = schedule(),
        )

    /**
     * Every preview quest shares the same reward and placeholder image, so they differ only by id
     * and name.
     */
    private fun quest(
        id: Uuid,
        name: String,
    ) = Quest(
        id = id.toString(),
        name = name,
        reward = 1_000,
        image = "quests/placeholder.png",
    )

    /**
     * Each call reads the clock again, so run times are relative to when the quest is built. Each
     * entry has its own status and its percent equals its day offset, for example 2 days and 2.
     */
    private fun schedule() =
        setOf(
            UserQuestScheduleEntry(
                status = UserQuestStatus.STOPPED,
                nextRunAt = Clock.System.now() + 2.days,
                nextProgressPercent = 2,
            ),
            UserQuestScheduleEntry(
                status = UserQuestStatus.FINISHED,
                nextRunAt = Clock.System.now() + 20.days,
                nextProgressPercent = 20,
            ),
            UserQuestScheduleEntry(
                status = UserQuestStatus.CLOSED,
                nextRunAt = Clock.System.now() + 30.days,
                nextProgressPercent = 30,
            ),
        )
}
