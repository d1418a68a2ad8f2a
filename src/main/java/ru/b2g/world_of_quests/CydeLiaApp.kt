/*
 * Builds the app's root composable: it chooses a theme color, turns account events from the app
 * state into navigation, redirects unauthorized users on each destination change, and declares the
 * navigation graph. Outside preview mode the color comes from an injected theme controller's flow.
 * Two effects run once the composable enters composition: one collects appState.appEvent and
 * navigates, the other registers a destination listener that reads AuthStateManager each time the
 * destination changes. Account and selection screens use plain string routes, while the quest
 * screens use typed routes whose fields are rebuilt from the back stack entry.
 */
package ru.b2g.world_of_quests

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import co.touchlab.kermit.Logger
import org.koin.compose.koinInject
import ru.b2g.world_of_quests.core.auth.AuthStateManager
import ru.b2g.world_of_quests.ui.route.QuestInstructionScreenRoute
import ru.b2g.world_of_quests.ui.route.QuestLeaderboardScreenRoute
import ru.b2g.world_of_quests.ui.route.QuestTasksScreenRoute
import ru.b2g.world_of_quests.ui.route.UserQuestScreenRoute
import ru.b2g.world_of_quests.ui.screen.Screen
import ru.b2g.world_of_quests.ui.screen.about.AboutAppScreen
import ru.b2g.world_of_quests.ui.screen.avatar.AvatarSelectionScreen
import ru.b2g.world_of_quests.ui.screen.leaderboard.QuestLeaderboardScreen
import ru.b2g.world_of_quests.ui.screen.login.LoginScreen
import ru.b2g.world_of_quests.ui.screen.login.SessionExpiredScreen
import ru.b2g.world_of_quests.ui.screen.profile.PasswordChangedScreen
import ru.b2g.world_of_quests.ui.screen.profile.ProfileScreen
import ru.b2g.world_of_quests.ui.screen.quest_instruction.QuestInstructionScreen
import ru.b2g.world_of_quests.ui.screen.quest_selection.QuestSelectionScreen
import ru.b2g.world_of_quests.ui.screen.user_quest.QuestHomeScreen
import ru.b2g.world_of_quests.ui.screen.user_task.QuestTasksScreen
import ru.b2g.world_of_quests.ui.theme.AppThemeColor
import ru.b2g.world_of_quests.ui.theme.ThemeController
import ru.b2g.world_of_quests.ui.theme.CydeLiaAppTheme

@Composable
fun CydeLiaApp(
    appState: CydeLiaAppState,
    navController: NavHostController = rememberNavController()
) {
    // Preview rendering skips dependency injection and uses the default color; otherwise the
    // selected color is collected as state, so choosing a new color recomposes the whole themed
    // tree.
    val themeColor = if (LocalInspectionMode.current) {
        AppThemeColor.default
    } else {
        val themeController = koinInject<ThemeController>()
        val themeColor by themeController.selectedColor.collectAsState()
        themeColor
    }
    // Keyed on appState, so a different state object cancels the old collection and starts a new
    // one; events are handled only while this composable is in composition.
    LaunchedEffect(appState) {
        appState.appEvent.collect { event ->
            when (event) {
                is CydeLiaAppState.AppEvent.LoggedOut -> {
                    Logger.i("Got user logged out event, routing a user to login screen.")
                    navController.navigate(Screen.Login.id) {
                        launchSingleTop = true
                        // popUpTo(0) with inclusive pops every entry, so after logout Back cannot
                        // return to any screen that needed a session.
                        popUpTo(0) { inclusive = true }
                    }
                }

                is CydeLiaAppState.AppEvent.SessionExpired -> {
                    Logger.i("Got session expired event, routing to session expired screen.")
                    // Unlike logout, the back stack is kept here, and launchSingleTop stops a
                    // repeated event from stacking a second copy of this screen on top of itself.
                    navController.navigate(Screen.SessionExpired.id) {
                        launchSingleTop = true
                    }
                }

                is CydeLiaAppState.AppEvent.PasswordChanged -> {
                    Logger.i("Got password changed event, routing to password changed screen.")
                    // Same handling as session expiry: the stack stays and a duplicate on top is
                    // not added.
                    navController.navigate(Screen.PasswordChanged.id) {
                        launchSingleTop = true
                    }
                }
            }
        }
    }
    // Keyed on Unit, so the listener is registered once when this composable first enters
    // composition, not on every recomposition.
    LaunchedEffect(Unit) {
        // Redirect unauthorized users to the login screen, except on screens that don't need a session
        navController.addOnDestinationChangedListener { _, destination, _ ->
            val sessionState = AuthStateManager.readState()
            // Login must be exempt, or reaching it while unauthorized would trigger another
            // redirect to itself; the other two screens are shown exactly when the session is no
            // longer valid.
            val skipAuthRedirect = destination.route == Screen.Login.id ||
                destination.route == Screen.SessionExpired.id ||
                destination.route == Screen.PasswordChanged.id
            if (!skipAuthRedirect && !sessionState.isAuthorized) {
                Logger.i("Navigating to login screen instead of ${destination.route}.")
                // Example: an unauthorized user lands on the start destination QuestSelection,
                // which is not exempt, so the listener navigates to Login and pops QuestSelection
                // inclusively, leaving Back with nothing to return to; if the destination has no
                // route, nothing is popped.
                navController.navigate(Screen.Login.id) {
                    launchSingleTop = true
                    destination.route?.let { route ->
                        popUpTo(route) {
                            inclusive = true
                        }
                    }
                }
            }
        }
    }
    CydeLiaAppTheme(themeColor = themeColor) {
        NavHost(
            navController = navController,
            startDestination = Screen.QuestSelection.id
        ) {
            composable(route = Screen.Login.id) {
                LoginScreen(navController = navController)
            }
            composable(route = Screen.Profile.id) {
                ProfileScreen(navController = navController)
            }
            composable(route = Screen.AboutApp.id) {
                AboutAppScreen(navController = navController)
            }
            composable(route = Screen.AvatarSelection.id) {
                AvatarSelectionScreen(navController = navController)
            }
            composable(route = Screen.QuestSelection.id) {
                QuestSelectionScreen(navController = navController)
            }
            composable(route = Screen.SessionExpired.id) {
                SessionExpiredScreen(navController = navController)
            }
            composable(route = Screen.PasswordChanged.id) {
                PasswordChangedScreen(navController = navController)
            }
            // toRoute decodes the typed route from the entry's arguments, and its quest id, name
            // and user quest id are passed to the screen unchanged.
            composable<UserQuestScreenRoute> { entry ->
                val route = entry.toRoute<UserQuestScreenRoute>()
                QuestHomeScreen(
                    questId = route.questId,
                    questName = route.questName,
                    userQuestId = route.userQuestId,
                    navController = navController
                )
            }
            composable<QuestTasksScreenRoute> { entry ->
                val route = entry.toRoute<QuestTasksScreenRoute>()
                QuestTasksScreen(
                    questId = route.questId,
                    questName = route.questName,
                    userQuestId = route.userQuestId,
                    navController = navController
                )
            }
            composable<QuestLeaderboardScreenRoute> { entry ->
                val route = entry.toRoute<QuestLeaderboardScreenRoute>()
                QuestLeaderboardScreen(
                    questId = route.questId,
                    questName = route.questName,
                    userQuestId = route.userQuestId,
                    navController = navController
                )
            }
            // The instruction screen takes only the quest id and name; unlike the other typed
            // routes, no user quest id is passed to it.
            composable<QuestInstructionScreenRoute> { entry ->
                val route = entry.toRoute<QuestInstructionScreenRoute>()
                QuestInstructionScreen(
                    questId = route.questId,
                    questName = route.questName,
                    navController = navController
                )
            }
        }
    }
}
