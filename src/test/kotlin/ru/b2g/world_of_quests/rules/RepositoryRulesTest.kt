/*
 * Runs repositories and screen loaders against FakeApi answers chosen by path or query. It checks
 * which failure wins when several calls fail, how the task summary is assembled, and that guarded
 * or short-circuited flows send no request. task and page build minimal task JSON and a one-page
 * answer. summaryIds answers status=NEW queries with one page and every other query with the
 * other, and returns the summary's ids.
 */
package ru.b2g.world_of_quests.rules

import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.b2g.world_of_quests.data.repository.mascot.MascotRepository
import ru.b2g.world_of_quests.data.repository.quest.QuestRepository
import ru.b2g.world_of_quests.data.repository.user.UserRepository
import ru.b2g.world_of_quests.data.repository.user_quest.UserQuestRepository
import ru.b2g.world_of_quests.data.repository.user_task.UserTaskRepository
import ru.b2g.world_of_quests.rules.FakeApi.Companion.error
import ru.b2g.world_of_quests.rules.FakeApi.Companion.ok
import ru.b2g.world_of_quests.ui.screen.avatar.saveSelectedAvatarSelection
import ru.b2g.world_of_quests.ui.screen.leaderboard.loadScreenState
import ru.b2g.world_of_quests.ui.screen.quest_instruction.MascotImageRepositoryAdapter
import ru.b2g.world_of_quests.ui.screen.quest_instruction.QuestInstructionRepositoryAdapter
import ru.b2g.world_of_quests.ui.screen.quest_instruction.loadQuestInstructionScreenState
import ru.b2g.world_of_quests.ui.screen.quest_selection.loadQuestSelectionScreenState
import ru.b2g.world_of_quests.ui.state.UiState
import ru.b2g.world_of_quests.data.model.avatar.PredefinedAvatarOption
import ru.b2g.world_of_quests.ui.state.avatar.AvatarSaveResult
import ru.b2g.world_of_quests.ui.state.avatar.AvatarSelectionScreenState

class RepositoryRulesTest {
    /**
     * Any type other than MIN_TX_COUNT gets the streak-shaped body with streakRewards and
     * currentStreak.
     */
    private fun task(id: String, type: String = "MIN_TX_COUNT") = when (type) {
        "MIN_TX_COUNT" -> """{"taskType":"$type","id":"$id","name":"$id","description":"","status":"NEW","reward":1,
            "remainingMinutes":60,"targetCount":3,"progress":{"currentCount":0}}"""
        else -> """{"taskType":"$type","id":"$id","name":"$id","description":"","status":"NEW","reward":10,
            "remainingMinutes":60,"streakRewards":[10,20],"progress":{"currentStreak":0}}"""
    }

    private fun page(vararg tasks: String) = ok("""{"items":[${tasks.joinToString(",")}]}""")

    private fun summaryIds(newPage: Pair<HttpStatusCode, String>, inProgressPage: Pair<HttpStatusCode, String>) = runBlocking {
        val api = FakeApi { if ("status=NEW" in it) newPage else inProgressPage }
        UserTaskRepository(api.client).getUserTasksSummary("uq-1").map { tasks -> tasks.map { it.id } }
    }

    @Test
    fun tasksSummaryPutsNewCheckInsFirstFillsWithInProgressAndCutsToThree() {
        val checkIn = "DAILY_CHECK_IN"
        // From the NEW page [t1, c1, t2], check-in c1 moves first and t1, t2 fill to three,
        // leaving in-progress c2 out. With only t1 new, in-progress c2 and c3 fill the rest and c4
        // is cut.
        assertEquals(listOf("c1", "t1", "t2"), summaryIds(page(task("t1"), task("c1", checkIn), task("t2")), page(task("c2", checkIn))).getOrThrow())
        assertEquals(listOf("t1", "c2", "c3"), summaryIds(page(task("t1")), page(task("c2", checkIn), task("c3", checkIn), task("c4", checkIn))).getOrThrow())
        val down = error(HttpStatusCode.ServiceUnavailable, "NEW down")
        // One failed page counts as empty while the other succeeds. Only when both fail is the
        // result a failure, and it carries the NEW page's message.
        assertEquals(listOf("c2"), summaryIds(down, page(task("c2", checkIn))).getOrThrow())
        assertEquals(listOf("t1"), summaryIds(page(task("t1")), error(HttpStatusCode.ServiceUnavailable, "in progress down")).getOrThrow())
        assertEquals("NEW down", summaryIds(down, error(HttpStatusCode.BadGateway, "in progress down")).exceptionOrNull()!!.message)
    }

    @Test
    fun questSelectionReportsTheUserFailureFirstAndNeedsTheAvatar() {
        val user = """{"id":"u","email":"u@x","givenName":"U","familyNameInitial":"X"}"""
        fun state(userAnswer: Pair<HttpStatusCode, String>, questsAnswer: Pair<HttpStatusCode, String>) = runBlocking {
            // Paths starting with /users/me get the user answer; all others get the quests answer.
            val api = FakeApi { if (it.startsWith("/users/me")) userAnswer else questsAnswer }
            loadQuestSelectionScreenState(UserRepository(api.client), UserQuestRepository(api.client))
        }
        val questsDown = error(HttpStatusCode.InternalServerError, "quests down")
        // When both fail, the user error is reported; when only quests fail, theirs is. A user
        // JSON with no avatar field still fails, with the avatar message, even when the quest list
        // loads.
        assertEquals("user down", (state(error(HttpStatusCode.BadGateway, "user down"), questsDown) as UiState.Failure).error.message)
        assertEquals("quests down", (state(ok(user), questsDown) as UiState.Failure).error.message)
        assertEquals("Не удалось загрузить аватар пользователя.", (state(ok(user), ok("[]")) as UiState.Failure).error.message)
    }

    @Test
    fun leaderboardReportsAwardsThenTopThenCurrentUserFailure() = runBlocking {
        val entry = """{"rank":1,"score":10,"user":{"id":"u","displayName":"U","avatarUrl":"/a"}}"""
        fun state(failing: Set<String>) = runBlocking {
            // Each path is routed by the first of awards, top or me it contains. Parts named in
            // failing answer 500 with "<part> down".
            val api = FakeApi { path ->
                val part = listOf("awards", "top", "me").first { "/$it" in path }
                if (part in failing) error(HttpStatusCode.InternalServerError, "$part down")
                else ok(when (part) { "awards" -> """[{"rank":1,"coins":5}]"""; "top" -> "[$entry]"; else -> entry })
            }
            loadScreenState("q-1", QuestRepository(api.client))
        }
        // With several parts failing, the reported message follows the order awards, then top,
        // then me.
        assertEquals("awards down", (state(setOf("awards", "top", "me")) as UiState.Failure).error.message)
        assertEquals("top down", (state(setOf("top", "me")) as UiState.Failure).error.message)
        assertEquals("me down", (state(setOf("me")) as UiState.Failure).error.message)
        assertTrue(state(emptySet()) is UiState.Success)
    }

    @Test
    fun instructionStopsAtTheFirstFailure() = runBlocking {
        // The instruction request gets a 404, while a mascot request would succeed.
        val api = FakeApi { path ->
            if ("/instruction" in path) error(HttpStatusCode.NotFound, "Квест не найден") else ok("""{"imagePath":"m.png"}""")
        }
        val state = loadQuestInstructionScreenState(
            "q-9", QuestInstructionRepositoryAdapter(QuestRepository(api.client)), MascotImageRepositoryAdapter(MascotRepository(api.client)),
        )
        assertEquals("Квест не найден", (state as UiState.Failure).error.message)
        // No mascot request is made once the instruction has failed.
        assertTrue(api.requests.none { "/mascot" in it })
    }

    @Test
    fun avatarSaveIsGuardedAndAFailureKeepsTheServerMessage() = runBlocking {
        val api = FakeApi { error(HttpStatusCode.BadRequest, "Неизвестный аватар") }
        val options = listOf(PredefinedAvatarOption("/fox", "fox"), PredefinedAvatarOption("/owl", "owl"))
        // Saving the unchanged choice returns Failure holding the same state, without any request.
        val unchanged = AvatarSelectionScreenState(options, currentCharacter = "fox", selectedCharacter = "fox")
        assertEquals(AvatarSaveResult.Failure(unchanged), saveSelectedAvatarSelection(unchanged, UserRepository(api.client)))
        assertTrue(api.requests.isEmpty())
        val changed = unchanged.copy(selectedCharacter = "owl")
        val result = saveSelectedAvatarSelection(changed, UserRepository(api.client)) as AvatarSaveResult.Failure
        // The server's message is kept as saveErrorMessage, and the type and character travel in
        // the query string.
        assertEquals("Неизвестный аватар", result.state.saveErrorMessage)
        assertEquals(listOf("/users/me/avatar?type=PREDEFINED&character=owl"), api.requests)
    }
}
