/*
 * Quest tests built on AppTest. Most start from openQuestInProgress, which signs in and opens the
 * first quest that offers "Продолжить". The checks rest on visible text, the URL handed to the
 * browser and one direct repository call.
 */
package ru.b2g.world_of_quests

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.mp.KoinPlatform
import ru.b2g.world_of_quests.data.repository.user_task.UserTaskRepository

class QuestTest : AppTest() {
    @Test
    fun questSelectionGroupsQuestsAndOpensTermsAndProfile() {
        signIn()
        waitForText("Завершенные")
        waitForText("Зимний кубок")
        waitForText("Посмотреть итоги")
        screenshot("03-quest-selection")
        // The terms link is found as the clickable node whose parent holds text containing
        // "правилами акции".
        compose.onNode(hasClickAction() and hasParent(hasText("правилами акции", substring = true))).performClick()
        assertEquals(AppConfig.staticResourceBasePath + "/quest/terms/default_terms_and_conditions.pdf", lastOpenedUrl())
        openProfile()
    }

    @Test
    fun startJoinsAnAvailableQuestAndOpensIt() {
        signIn()
        click("Начать")
        waitForText("Главная")
        screenshot("04-joined-quest")
        back()
        waitForText("Активные")
        waitForText("Кофейный марафон")
        // The earlier click("Начать") needed exactly one match, so after joining that quest none
        // should be left.
        compose.onAllNodesWithText("Начать").assertCountEquals(0)
    }

    @Test
    fun questHomeShowsSummaryTasksMascotAndLeaders() {
        openQuestInProgress()
        listOf("3\u00A0500", "Бонус дня", "Продать 5 кофе", "Хороший темп!", "Лидеры квеста", "Марк М.").forEach { waitForText(it) }
        screenshot("05-quest-home")
    }

    @Test
    fun dailyCheckInIsAcceptedOnceAndRefusedTheSecondTime() {
        openQuestInProgress()
        click("Забрать")
        waitForText("Серия входов")
        click("Забрать бонус")
        waitForText("30 баллов получено")
        // 3 500 points plus the 30 from the check-in give 3 530.
        waitForText("3\u00A0530")
        screenshot("06-daily-check-in")
        val repository = KoinPlatform.getKoin().get<UserTaskRepository>()
        // Calling the repository directly repeats the check-in for "ut-1" outside the UI. It must
        // come back as a failure whose message contains "уже отметились".
        val second = runBlocking { repository.dailyCheckIn("ut-1") }
        assertTrue(second.exceptionOrNull()!!.message!!.contains("уже отметились"))
    }

    @Test
    fun tasksTabOpens() {
        openQuestInProgress()
        click("Задания")
        waitForText("Задания квеста")
        screenshot("07-tasks")
    }

    @Test
    fun leaderboardShowsAwardsTopAndTheUserApart() {
        openQuestInProgress()
        click("Рейтинг")
        listOf("1 МЕСТО", "Глеб Ч.", "Алекс О. (Вы)").forEach { waitForText(it) }
        // onAllNodesWithText matches whole texts here, so this checks that no node reads exactly
        // "16".
        compose.onAllNodesWithText("16").assertCountEquals(0)
        screenshot("08-leaderboard")
    }

    @Test
    fun instructionShowsItemsAndAnswers() {
        openQuestInProgress()
        val unlabeled = SemanticsMatcher("no text or description") {
            SemanticsProperties.Text !in it.config && SemanticsProperties.ContentDescription !in it.config
        }
        // onNode fails unless exactly one node matches, so the instruction button must be the only
        // clickable node with neither text nor content description.
        compose.onNode(hasClickAction() and unlabeled).performClick()
        waitForText("Заходи каждый день")
        waitForText("Как начисляется опыт?")
        // The question may sit below the visible area, so it is scrolled into view before the
        // click.
        compose.onNodeWithText("Как начисляется опыт?").performScrollTo().performClick()
        waitForText("За каждое выполненное задание")
        screenshot("09-instruction")
    }
}
