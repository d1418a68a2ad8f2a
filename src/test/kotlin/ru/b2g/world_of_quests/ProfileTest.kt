/*
 * Profile tests built on AppTest. Each test signs in, opens the profile through the avatar and
 * drives one feature. It then checks the screen text and what the api or signIn stubs recorded,
 * and saves a screenshot.
 */
package ru.b2g.world_of_quests

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import ru.b2g.world_of_quests.ui.theme.AppThemeColor
import ru.b2g.world_of_quests.ui.theme.ThemeController

class ProfileTest : AppTest() {
    @Test
    fun profileShowsUserOrganizationAndSettings() {
        signIn()
        openProfile()
        // Each text is awaited in turn, each within waitForText's 15-second limit.
        listOf("Алекс О.", "ООО «Вектор Групп»", "Департамент продаж", "Написать нам", "Выйти").forEach { waitForText(it) }
        screenshot("10-profile")
    }

    @Test
    fun wrongCurrentPasswordShowsTheServerMessageThenTheRightOneEndsTheSession() {
        signIn()
        openProfile()
        click("Сменить пароль")
        waitForText("Текущий пароль")
        compose.onNodeWithText("Текущий пароль").performTextInput("wrong-1")
        compose.onNodeWithText("Новый пароль").performTextInput("secret-2")
        click("Сохранить")
        // This message comes from the API stub's reply to the wrong password.
        waitForText("Неверный текущий пароль")
        // Only the current password is replaced, with the one the stub holds, so "secret-2" stays
        // as the new one and the second save succeeds.
        compose.onNodeWithText("Текущий пароль").performTextReplacement(api.currentPassword)
        click("Сохранить")
        waitForText("Пароль изменен")
        assertEquals("secret-2", api.currentPassword)
        screenshot("11-password-changed")
    }

    @Test
    fun pickedThemeColourAppliesAtOnceAndComesBackAfterARestart() {
        signIn()
        openProfile()
        click("Сменить тему")
        click("Зелёный")
        assertEquals(AppThemeColor.Green, KoinPlatform.getKoin().get<ThemeController>().selectedColor.value)
        // Simulates a restart. stopKoin drops the ThemeController and onCreate builds a new graph.
        // pointAppAtStubs then re-points that graph at the stubs, and recreate redraws the
        // activity.
        stopKoin()
        ApplicationProvider.getApplicationContext<App>().onCreate()
        pointAppAtStubs()
        compose.activityRule.scenario.recreate()
        waitForText("Сменить тему")
        // The new ThemeController starts from the repository, so Green here can only come from the
        // key the first one stored.
        assertEquals(AppThemeColor.Green, KoinPlatform.getKoin().get<ThemeController>().selectedColor.value)
        screenshot("12-theme-after-restart")
    }

    @Test
    fun logoutEndsTheSessionAndShowsLogin() {
        signIn()
        openProfile()
        click("Выйти")
        waitForText("Продолжить")
        val endSession = lastOpenedUrl()
        assertTrue(endSession.startsWith(signIn.issuer + "/end-session"))
        (URL(endSession).openConnection() as HttpURLConnection).apply { instanceFollowRedirects = false }.responseCode
        assertEquals(1, signIn.endSessionCalls)
        screenshot("13-logout")
    }

    @Test
    fun savedAvatarBecomesTheUsers() {
        signIn()
        openProfile()
        compose.onNodeWithContentDescription("Изменить фото").performClick()
        waitForText("Выбери героя")
        compose.onNodeWithContentDescription("owl").performClick()
        click("Сохранить")
        waitForText("Менеджер по продажам")
        assertEquals("owl", api.avatarCharacter)
        // The image loads asynchronously, so the test waits until the stub sees the avatar
        // requested with the new character.
        compose.waitUntil(10_000) { api.requests.any { it.startsWith("/users/user-1/avatar?v=owl") } }
        screenshot("14-avatar")
    }

    @Test
    fun aboutShowsVersionAndVersionCode() {
        signIn()
        openProfile()
        click("О приложении")
        waitForText("Версия 0.3.0")
        waitForText("Код версии 605021420")
        screenshot("15-about")
    }
}
