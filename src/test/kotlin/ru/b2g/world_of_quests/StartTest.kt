/*
 * Login screen tests: without a session the first screen offers Продолжить, and a denied browser
 * authorization shows its error before signIn() runs.
 */
package ru.b2g.world_of_quests

import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun userWithoutSessionLandsOnLogin() {
        waitForText("Продолжить")
        screenshot("01-start")
    }

    @Test
    fun signInShowsAnAuthorizationErrorThenOpensQuestSelection() {
        waitForText("Продолжить")
        signIn.denyNextAuthorization()
        click("Продолжить")
        authorizeInBrowser()
        waitForText("Authorization failed")
        signIn()
        screenshot("02-sign-in")
    }
}
