/*
 * One preview UserQuest for each UserQuestStatus used by the quest screens, all built when the
 * object is first touched. Each quest comes from the private quest helper, so all share targetXp
 * 1_000 and differ by id and name only. Every id comes from Uuid.random(), so ids change on each
 * process run and must not be hard-coded in previews or tests. Apart from available, each quest
 * gets its own fresh schedule() set, so the schedule times are computed at object initialization.
 */
package ru.b2g.world_of_quests.ui.preview

import kotlin.time.Clock
import kotlin.time.Duration.Companion.days
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import ru.b2g.world_of_quests.data.model.quest.Quest
import ru.b2g.world_of_quests.data.model.user_quest.UserQuest
import ru.b2g.world_of_quests.data.model.user_quest.UserQuestProgress
import ru.b2g.world_of_quests.data.model.user_quest.UserQuestScheduleEntry
import ru.b2g.world_of_quests.data.model.user_quest.UserQuestStatus

/**
 * Uuid.random() belongs to the experimental kotlin.uuid API, so the whole object opts in.
 */
@OptIn(ExperimentalUuidApi::class)
object PreviewUserQuests {
    /**
     * No progress or schedule is passed, so this quest relies on the defaults UserQuest declares
     * for them; the UserQuest id and the inner Quest id are two separate random values.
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
     * Progress currentXp is 650 of the 1_000 targetXp (65%), and 1_000 (100%) in completed;
     * totalCoins repeats the percent.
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
            progress = UserQuestProgress(currentXp = 650, totalCoins = 65),
            schedule = schedule(),
        )

    /**
     * Same progress, 650 of 1_000, and the same schedule shape as inProgress; only the status, ids
     * and name differ.
     */
    val stopped =
        UserQuest(
            id = Uuid.random().toString(),
            quest =
                quest(
                    id = Uuid.random(),
                    name = "Мастер продаж 3",
                ),
            status = UserQuestStatus.STOPPED,
            progress = UserQuestProgress(currentXp = 650, totalCoins = 65),
            schedule = schedule(),
        )

    /**
     * FINISHED also keeps 650 of 1_000 xp, so in this data the status is not tied to reaching
     * targetXp.
     */
    val finished =
        UserQuest(
            id = Uuid.random().toString(),
            quest =
                quest(
                    id = Uuid.random(),
                    name = "Мастер продаж 2",
                ),
            status = UserQuestStatus.FINISHED,
            progress = UserQuestProgress(currentXp = 650, totalCoins = 65),
            schedule = schedule(),
        )

    /**
     * The val named completed carries UserQuestStatus.CLOSED, and its schedule still lists entries
     * 2, 20 and 30 days ahead of build time.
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
            progress = UserQuestProgress(currentXp = 1_000, totalCoins = 100),
            schedule = schedule(),
        )

    /**
     * Every preview quest shares the same targetXp and placeholder icon, so they differ only by id
     * and name.
     */
    private fun quest(
        id: Uuid,
        name: String,
    ) = Quest(
        id = id.toString(),
        name = name,
        targetXp = 1_000,
        iconPath = "quests/placeholder.png",
    )

    /**
     * Each call reads the clock again, so run times are relative to when the quest is built. Each
     * entry has its own status and its daysTillTheBeginning equals its day offset, for example
     * 2 days and 2.
     */
    private fun schedule() =
        setOf(
            UserQuestScheduleEntry(
                status = UserQuestStatus.STOPPED,
                beginsAt = Clock.System.now() + 2.days,
                daysTillTheBeginning = 2,
            ),
            UserQuestScheduleEntry(
                status = UserQuestStatus.FINISHED,
                beginsAt = Clock.System.now() + 20.days,
                daysTillTheBeginning = 20,
            ),
            UserQuestScheduleEntry(
                status = UserQuestStatus.CLOSED,
                beginsAt = Clock.System.now() + 30.days,
                daysTillTheBeginning = 30,
            ),
        )
}
