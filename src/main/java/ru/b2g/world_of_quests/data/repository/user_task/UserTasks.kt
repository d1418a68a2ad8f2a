/*
 * Ktor type-safe routes under /user-tasks; each nested class holds the parent, so its own path
 * extends /user-tasks.
 */
package ru.b2g.world_of_quests.data.repository.user_task

import io.ktor.resources.Resource
import kotlinx.serialization.Serializable
import ru.b2g.world_of_quests.data.model.user_task.UserTaskStatus

@Resource("/user-tasks")
@Serializable
class UserTasks {
    /**
     * The empty path stays at /user-tasks, so uqId and the filters are sent as query parameters.
     */
    @Resource("")
    @Serializable
    data class ByUserQuestId(
        val parent: UserTasks = UserTasks(),
        val uqId: String,
        val size: Int? = null,
        val status: UserTaskStatus? = null,
        val type: String? = null,
        val excludedTaskTypes: String? = null,
    )

    /**
     * utId fills the path segment, e.g. utId "42" gives /user-tasks/42.
     */
    @Resource("/{utId}")
    @Serializable
    data class ByUserTaskId(
        val parent: UserTasks = UserTasks(),
        val utId: String,
    )

    @Resource("/daily-check-in")
    @Serializable
    data class DailyCheckIn(val parent: UserTasks = UserTasks())
}
