/*
 * Shows LoggedOutScreen with a fixed Russian title and message about the changed password. Without
 * a NavController argument, it falls back to a newly remembered controller.
 */
package ru.b2g.world_of_quests.ui.screen.profile

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import ru.b2g.world_of_quests.ui.screen.login.LoggedOutScreen

@Composable
fun PasswordChangedScreen(navController: NavController = rememberNavController()) = LoggedOutScreen(
    "Пароль изменен",
    "Требуется повторный вход в приложение.",
    navController
)
