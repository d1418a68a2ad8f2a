/*
 * Lays out a quest screen: a top bar with the quest name, a back button and caller-supplied
 * actions, a bottom navigation bar that switches between quest sections, and the caller's content
 * below. The bottom bar observes the NavController's back stack as Compose state, so each
 * navigation recomposes it and highlights the item whose route class appears in the current
 * destination's hierarchy. Every section item builds its route from the same questId, questName
 * and userQuestId, so all sections point at the same quest. Clicks only call navigate or
 * popBackStack on the shared controller.
 */
package ru.b2g.world_of_quests.ui.screen.shared

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarDefaults
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavDestination.Companion.hierarchy
import ru.b2g.world_of_quests.ui.route.QuestLeaderboardScreenRoute
import ru.b2g.world_of_quests.ui.route.QuestTasksScreenRoute
import ru.b2g.world_of_quests.ui.route.UserQuestScreenRoute
import ru.b2g.world_of_quests.ui.theme.AppTheme

/**
 * The actions lambda is rendered in the top bar's actions slot. The content lambda receives the
 * Scaffold's inner padding, which the caller should apply so its content is not drawn under the
 * top and bottom bars.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun QuestScreenWithBottomBar(
    questId: String,
    questName: String,
    userQuestId: String,
    navController: NavController,
    actions: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit,
) {
    // Only spacing.sm is used, as padding around the title text.
    val dimens = AppTheme.dimens

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = { Text(questName, modifier = Modifier.padding(dimens.spacing.sm), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall) },
                navigationIcon = {
                    val onBackClick =
                        remember(navController) {
                            {
                                // Remembering keyed on navController keeps one lambda instance
                                // across recompositions and rebuilds it only if a different
                                // controller is passed in.
                                navController.popBackStack()
                                // popBackStack returns a Boolean, so this trailing Unit makes the
                                // lambda's type () -> Unit to match IconButton's onClick.
                                Unit
                            }
                        }
                    IconButton(onClick = onBackClick) {
                        ComposableSingletonsQuestScreenWithBottomBar.backIcon()
                    }
                },
                actions = { actions() },
            )
        },
        bottomBar = {
            NavigationBar(
                windowInsets = NavigationBarDefaults.windowInsets,
            ) {
                // Reading the entry as State makes the selected flags recompute after every
                // navigation. Before a graph is set the entry is null, so currentDestination is
                // null and the "== true" checks leave every item unselected.
                val navBackStackEntry by navController.currentBackStackEntryAsState()
                val currentDestination = navBackStackEntry?.destination

                // Start
                NavigationBarItem(
                    selected = currentDestination?.hierarchy?.any { it.hasRoute(UserQuestScreenRoute::class) } == true,
                    onClick =
                        remember(navController, questId, questName, userQuestId) {
                            {
                                // The remember keys include all three ids so the lambda is rebuilt
                                // when the quest changes; without them a stale route with the old
                                // ids would be captured. Example: on Tasks, tapping Start pops
                                // back to the graph's start destination while saving Tasks' state,
                                // then pushes UserQuestScreenRoute; tapping Tasks later brings
                                // back that saved state instead of a fresh screen.
                                navController.navigate(UserQuestScreenRoute(questId, questName, userQuestId)) {
                                    popUpTo(navController.graph.startDestinationId) {
                                        saveState = true
                                    }
                                    // Prevents a second copy of the route on top of the stack when
                                    // the selected item is tapped again.
                                    launchSingleTop = true
                                    restoreState = true
                                }
                            }
                        },
                    icon = {
                        ComposableSingletonsQuestScreenWithBottomBar.homeIcon()
                    },
                    label = {
                        ComposableSingletonsQuestScreenWithBottomBar.homeLabel()
                    },
                )

                // Tasks
                NavigationBarItem(
                    selected = currentDestination?.hierarchy?.any { it.hasRoute(QuestTasksScreenRoute::class) } == true,
                    onClick =
                        remember(navController, questId, questName, userQuestId) {
                            {
                                // Uses the same popUpTo, singleTop and restore options as the
                                // Start item; only the route class differs.
                                navController.navigate(QuestTasksScreenRoute(questId, questName, userQuestId)) {
                                    popUpTo(navController.graph.startDestinationId) {
                                        saveState = true
                                    }
                                    launchSingleTop = true
                                    restoreState = true
                                }
                            }
                        },
                    icon = {
                        ComposableSingletonsQuestScreenWithBottomBar.tasksIcon()
                    },
                    label = {
                        ComposableSingletonsQuestScreenWithBottomBar.tasksLabel()
                    },
                )

                // Leaderboard
                NavigationBarItem(
                    selected = currentDestination?.hierarchy?.any { it.hasRoute(QuestLeaderboardScreenRoute::class) } == true,
                    onClick =
                        remember(navController, questId, questName, userQuestId) {
                            {
                                // Same navigation options as the other section items, targeting
                                // the leaderboard route for this quest.
                                navController.navigate(QuestLeaderboardScreenRoute(questId, questName, userQuestId)) {
                                    popUpTo(navController.graph.startDestinationId) {
                                        saveState = true
                                    }
                                    launchSingleTop = true
                                    restoreState = true
                                }
                            }
                        },
                    icon = {
                        ComposableSingletonsQuestScreenWithBottomBar.ratingIcon()
                    },
                    label = {
                        ComposableSingletonsQuestScreenWithBottomBar.ratingLabel()
                    },
                )

                // Empty
                NavigationBarItem(
                    selected = false,
                    onClick = {},
                    icon = {
                        ComposableSingletonsQuestScreenWithBottomBar.prizesIcon()
                    },
                    label = {
                        ComposableSingletonsQuestScreenWithBottomBar.prizesLabel()
                    },
                )
            }
        },
        content = { innerPadding ->
            content(innerPadding)
        },
    )
}
