/*
 * Builds UserQuestScreenViewModel from Koin after signIn() and checks that performDailyCheckIn
 * sends nothing for a task already IN_PROGRESS and sends only once after success. checkIns counts
 * the requests made to the check-in path.
 */
package ru.b2g.world_of_quests.rules

import android.os.Looper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.mp.KoinPlatform
import org.robolectric.Shadows.shadowOf
import ru.b2g.world_of_quests.AppTest
import ru.b2g.world_of_quests.data.model.user_task.DailyCheckInUserTask
import ru.b2g.world_of_quests.data.model.user_task.UserTaskStatus
import ru.b2g.world_of_quests.data.repository.user_task.UserTaskRepository
import ru.b2g.world_of_quests.ui.screen.user_quest.UserQuestScreenViewModel
import ru.b2g.world_of_quests.ui.state.UiState
import ru.b2g.world_of_quests.ui.state.user_quest.DailyCheckInState

/** The quest home's view model against the stand-in, with the session that signing in stores. */
class DailyCheckInGuardTest : AppTest() {
    @Test
    fun checkInIsSentNeitherForATaskInProgressNorAgainAfterSuccess() {
        signIn()
        val koin = KoinPlatform.getKoin()
        val tasks = koin.get<UserTaskRepository>()
        val vm = UserQuestScreenViewModel(koin.get(), tasks, koin.get(), koin.get())
        vm.fetchScreenState("uq-1")
        waitWithMainLooper { vm.uiState.value is UiState.Success }
        val task = runBlocking { tasks.getUserTask("ut-1") }.getOrThrow() as DailyCheckInUserTask
        val checkIns = { api.requests.count { it.startsWith("/user-tasks/daily-check-in") } }

        // An IN_PROGRESS copy of the task must leave the state Idle, and by the final count it
        // must send no request.
        vm.openDailyCheckInSheet(task.copy(status = UserTaskStatus.IN_PROGRESS))
        vm.performDailyCheckIn()
        assertEquals(DailyCheckInState.Idle, vm.dailyCheckInState.value)

        vm.openDailyCheckInSheet(task)
        vm.performDailyCheckIn()
        waitWithMainLooper { vm.dailyCheckInState.value == DailyCheckInState.Success }
        // A repeat call after Success must not send again. Idling the main looper lets any
        // launched work run before the requests are counted.
        vm.performDailyCheckIn()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, checkIns())
        // After the successful check-in, the open sheet's task is expected to have turned
        // IN_PROGRESS.
        assertEquals(UserTaskStatus.IN_PROGRESS, vm.dailyCheckInSheetTask.value!!.status)
    }
}
