/*
 * Drives the app through AppTest's helpers. One test expires access tokens and then revokes
 * sessions, expecting the profile to land on the session-expired text. The other waits for the
 * image requests.
 */
package ru.b2g.world_of_quests

import org.junit.Test

class SessionTest : AppTest() {
    @Test
    fun expiredTokensAreRefreshedAndARevokedSessionAsksToSignInAgain() {
        signIn()
        signIn.expireAccessTokens()
        openProfile()
        back()
        waitForText("Мои квесты")
        signIn.revokeSessions()
        openProfile(landOn = "Сессия истекла")
        screenshot("16-session-expired")
    }

    @Test
    fun imagesLoadFromTheApiAndTheCdn() {
        openQuestInProgress()
        waitForText("Лидеры квеста")
        click("Рейтинг")
        waitForText("Алекс О. (Вы)")
        val wanted = listOf("/users/user-1/avatar?v=fox", "/cdn/quest/icons/q-1.png", "/cdn/mascot/fennec/")
        // Each wanted path need only prefix some recorded request, and all must appear within ten
        // seconds.
        compose.waitUntil(10_000) { wanted.all { path -> api.requests.any { it.startsWith(path) } } }
        screenshot("17-images")
    }
}
