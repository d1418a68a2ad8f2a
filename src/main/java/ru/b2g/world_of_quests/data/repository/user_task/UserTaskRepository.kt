/*
 * Reads and marks user tasks through ApiClient, and every call returns a Result instead of
 * throwing. The summary path makes two page requests one after the other, then merges them so that
 * a failed request on one side still leaves a usable list from the other.
 */
package ru.b2g.world_of_quests.data.repository.user_task

import ru.b2g.world_of_quests.core.api.ApiClient
import ru.b2g.world_of_quests.data.model.pagination.Page
import ru.b2g.world_of_quests.data.model.user_task.DailyCheckInRequest
import ru.b2g.world_of_quests.data.model.user_task.DailyCheckInUserTask
import ru.b2g.world_of_quests.data.model.user_task.UserTask
import ru.b2g.world_of_quests.data.model.user_task.UserTaskStatus

/**
 * Репозиторий работы с user-tasks (заданиями пользователя).
 *
 *  - [dailyCheckIn] — POST [UserTasks.DailyCheckIn], отметка ежедневной активности;
 *  - [getUserTask] — GET [UserTasks.ByUserTaskId], детали одного задания;
 *  - [getUserTasksSummary] — два последовательных запроса GET [UserTasks.ByUserQuestId]
 *    (NEW и IN_PROGRESS с типом `DAILY_CHECK_IN`); новые задания упорядочиваются
 *    через `dailyCheckInFirst`, результаты объединяются и режутся до 3 элементов.
 */
class UserTaskRepository(
    private val apiClient: ApiClient
) {
    /**
     * The body carries only the task id, and a successful Result holds no payload.
     */
    suspend fun dailyCheckIn(utId: String): Result<Unit> {
        return apiClient.postForUnit<UserTasks.DailyCheckIn, DailyCheckInRequest>(
            resource = UserTasks.DailyCheckIn(),
            body = DailyCheckInRequest(utId)
        )
    }

    suspend fun getUserTask(utId: String): Result<UserTask> {
        return apiClient.get<UserTasks.ByUserTaskId, UserTask>(
            resource = UserTasks.ByUserTaskId(utId = utId)
        )
    }

    /**
     * The two requests run in sequence, not in parallel, and each page is capped at 3. At most 6
     * items are merged before the final trim.
     */
    suspend fun getUserTasksSummary(uqId: String): Result<List<UserTask>> {
        val newResult = apiClient.get<UserTasks.ByUserQuestId, Page<UserTask>>(
            resource = UserTasks.ByUserQuestId(
                uqId = uqId,
                size = 3,
                status = UserTaskStatus.NEW
            )
        )
        val inProgressResult = apiClient.get<UserTasks.ByUserQuestId, Page<UserTask>>(
            resource = UserTasks.ByUserQuestId(
                uqId = uqId,
                size = 3,
                status = UserTaskStatus.IN_PROGRESS,
                type = "DAILY_CHECK_IN"
            )
        )

        return combineTaskResults(newResult, inProgressResult)
    }

    private fun combineTaskResults(
        newTasks: Result<Page<UserTask>>,
        inProgressTasks: Result<Page<UserTask>>
    ): Result<List<UserTask>> {
        // If the NEW request failed but the IN_PROGRESS one succeeded, only the in-progress items
        // are returned. The NEW error is propagated only when both fail.
        val newPage = newTasks.getOrElse { error ->
            if (inProgressTasks.isSuccess) {
                return Result.success(
                    inProgressTasks.getOrThrow().items
                        .orEmpty()
                        .take(3)
                )
            }
            return Result.failure(error)
        }
        val sortedNewItems = newPage.items
            .orEmpty()
            .dailyCheckInFirst()
        // A failed in-progress request adds nothing here and its error is dropped. For example, 2
        // new and 3 in-progress items give both new items and then the first in-progress one, 3 in
        // total.
        val inProgressItems = inProgressTasks.getOrNull()?.items.orEmpty()
        return Result.success(
            (sortedNewItems + inProgressItems)
                .take(3)
        )
    }
}

/**
 * partition keeps the relative order within each group. With [A, D, B], where only D is a
 * check-in, the result is [D, A, B].
 */
internal fun List<UserTask>.dailyCheckInFirst(): List<UserTask> {
    val (dailyCheckIn, rest) = partition { it is DailyCheckInUserTask }
    return dailyCheckIn + rest
}
