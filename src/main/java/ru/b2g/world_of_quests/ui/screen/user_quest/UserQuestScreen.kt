/*
 * Renders the home screen of a user's quest. It resolves a view model from Koin and collects four
 * of its state flows. The screen state picks what to draw: a spinner while loading, an error pane
 * with retry on failure, and a pull-to-refresh column of quest summary, tasks, mascot statement
 * and leaderboard on success. The first fetch is started once from a LaunchedEffect, and every
 * user action is forwarded to the view model instead of being handled here. The daily check-in
 * bottom sheet is driven by two separate flows, one holding the task that opens it and one holding
 * its progress. Two previews swap the view model for a mock inside an isolated Koin context to
 * render the success and loading states.
 */
package ru.b2g.world_of_quests.ui.screen.user_quest

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import org.jetbrains.compose.ui.tooling.preview.Preview
import org.koin.compose.KoinIsolatedContext
import org.koin.compose.viewmodel.koinViewModel
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import ru.b2g.world_of_quests.data.model.mascot.MascotUserStatement
import ru.b2g.world_of_quests.data.model.user_quest.UserQuestStatus
import ru.b2g.world_of_quests.data.model.user_task.DailyCheckInUserTask
import ru.b2g.world_of_quests.ui.component.error.FullScreenErrorPane
import ru.b2g.world_of_quests.ui.component.leaderboard.LeaderboardTop
import ru.b2g.world_of_quests.ui.component.mascot.MascotUserStatementComposable
import ru.b2g.world_of_quests.ui.component.quest.DailyCheckInBottomSheet
import ru.b2g.world_of_quests.ui.component.quest.UserQuestSummary
import ru.b2g.world_of_quests.ui.component.quest.UserTasksSummary
import ru.b2g.world_of_quests.ui.preview.PreviewLeaderboards
import ru.b2g.world_of_quests.ui.preview.PreviewUserQuests
import ru.b2g.world_of_quests.ui.preview.PreviewUserTasks
import ru.b2g.world_of_quests.ui.route.QuestInstructionScreenRoute
import ru.b2g.world_of_quests.ui.route.QuestTasksScreenRoute
import ru.b2g.world_of_quests.ui.screen.shared.QuestScreenWithBottomBar
import ru.b2g.world_of_quests.ui.state.UiState
import ru.b2g.world_of_quests.ui.state.user_quest.UserQuestScreenState
import ru.b2g.world_of_quests.ui.theme.AppTheme

@Composable
fun QuestHomeScreen(
    questId: String,
    questName: String,
    userQuestId: String,
    navController: NavController = rememberNavController(),
) {
    // koinViewModel resolves the interface from whichever Koin context encloses this call, which
    // is how the previews below substitute a mock without any change to this function.
    val vm: IUserQuestScreenViewModel = koinViewModel()

    // Each collected flow recomposes the screen when it emits. screenState selects the branch
    // below, isRefreshing drives the pull indicator only in the success branch, and the two
    // check-in values drive the bottom sheet.
    val screenState by vm.uiState.collectAsState()
    val isRefreshing by vm.isRefreshing.collectAsState()
    val dailyCheckInState by vm.dailyCheckInState.collectAsState()
    val dailyCheckInSheetTask by vm.dailyCheckInSheetTask.collectAsState()

    // Keyed on Unit, the fetch runs once when the screen enters composition and not on
    // recomposition, so a later change of userQuestId alone does not refetch; retry and refresh
    // call the view model directly.
    LaunchedEffect(Unit) {
        vm.fetchScreenState(userQuestId)
    }

    val dimens = AppTheme.dimens
    // The info action in the top bar is enabled only in the Success state, so the instruction
    // screen cannot be opened while loading or after a failure; it navigates with just the quest
    // id and name.
    QuestScreenWithBottomBar(
        questId = questId,
        questName = questName,
        userQuestId = userQuestId,
        navController = navController,
        actions = {
            IconButton(onClick = {
                navController.navigate(
                    QuestInstructionScreenRoute(
                        questId,
                        questName
                    )
                )
            }, enabled = screenState is UiState.Success) {
                Icon(
                    imageVector = Icons.Default.Info,
                    contentDescription = null
                )
            }
        }
    ) { pv ->
        when (val s: UiState<UserQuestScreenState> = screenState) {
            // Idle and Unauthenticated draw nothing inside the scaffold, though the check-in sheet
            // further down can still appear if a task is set.
            UiState.Idle, UiState.Unauthenticated -> {}

            is UiState.Loading -> {
                // Scaffold padding is applied before theme spacing, so the spinner is centred
                // inside the area left free by the bars.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(pv)
                        .padding(dimens.spacing.md),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    CircularProgressIndicator()
                }
            }

            is UiState.Failure -> FullScreenErrorPane(
                error = s.error,
                onRetry = { vm.fetchScreenState(userQuestId) },
                modifier = Modifier.padding(pv)
            )

            is UiState.Success -> {
                val data = s.data
                // Refresh uses a different view-model method from the initial fetch, and the
                // indicator follows isRefreshing rather than screenState.
                PullToRefreshBox(
                    isRefreshing = isRefreshing,
                    onRefresh = { vm.refresh(userQuestId) },
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(pv)
                ) {
                    // verticalScroll comes after the padding, so the padding stays outside the
                    // scrolling content; the remembered scroll state keeps the position across
                    // recompositions.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(dimens.spacing.md)
                            .verticalScroll(rememberScrollState()),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The summary is drawn for every status; everything after it only appears
                        // while the quest is in progress.
                        UserQuestSummary(userQuest = data.userQuest)
                        when (data.userQuest.status) {
                            // Блоки задач и лидерборд показываем только во время выполнения.
                            UserQuestStatus.IN_PROGRESS -> {
                                Spacer(modifier = Modifier.height(dimens.spacing.md))
                                // When there is no mascot statement, its trailing spacer is
                                // skipped too, so the tasks summary follows the first spacer
                                // without a double gap.
                                data.mascotUserStatement?.let { statement ->
                                    MascotUserStatementComposable(statement = statement)
                                    Spacer(modifier = Modifier.height(dimens.spacing.md))
                                }
                                // View all uses launchSingleTop, so repeated taps do not stack a
                                // second tasks screen when it is already on top. Only
                                // DailyCheckInUserTask actions open the sheet; action clicks on
                                // any other task type do nothing here.
                                UserTasksSummary(
                                    tasks = data.userTasks,
                                    onViewAllClick = {
                                        navController.navigate(
                                            QuestTasksScreenRoute(
                                                questId = questId,
                                                questName = questName,
                                                userQuestId = userQuestId
                                            )
                                        ) {
                                            launchSingleTop = true
                                        }
                                    },
                                    onTaskActionClick = { task ->
                                        if (task is DailyCheckInUserTask) {
                                            vm.openDailyCheckInSheet(task)
                                        }
                                    }
                                )
                                // A null leaderboard hides the section together with its leading
                                // spacer; the current user id is passed alongside the entries.
                                data.leaderboard?.let {
                                    Spacer(modifier = Modifier.height(dimens.spacing.md))
                                    LeaderboardTop(
                                        currentUserId = data.currentUserId,
                                        entries = it
                                    )
                                }
                            }

                            else -> {}
                        }
                    }
                }
            }
        }

        // The sheet sits outside the state branches, so it shows whenever a task is set, whatever
        // the screen state. It keeps no visibility state of its own: closing depends on the view
        // model clearing that task.
        dailyCheckInSheetTask?.let { task ->
            DailyCheckInBottomSheet(
                task = task,
                state = dailyCheckInState,
                onClaimClick = { vm.performDailyCheckIn() },
                onDismissRequest = { vm.dismissDailyCheckInSheet() }
            )
        }
    }
}

@Preview
@Composable
fun SuccessQuestHomeScreenPreview() {
    // The isolated Koin context applies these bindings only to this preview, and factory builds a
    // new mock each time the view model is resolved.
    KoinIsolatedContext(
        context = koinApplication {
            modules(
                module {
                    factory<IUserQuestScreenViewModel> {
                        // The current user id is taken from the first leaderboard entry, so the
                        // preview's current user appears in the top list; first() throws if that
                        // list is empty.
                        val previewUserId = PreviewLeaderboards.top
                            .first()
                            .user
                            .id

                        // The mock holds a fixed success state with an in-progress quest, so every
                        // IN_PROGRESS block renders; the sample tasks leave out the in-progress
                        // daily check-in task by matching its id.
                        MockUserQuestScreenViewModel(
                            screenState = UiState.success(
                                UserQuestScreenState(
                                    currentUserId = previewUserId,
                                    userQuest = PreviewUserQuests.inProgress,
                                    userTasks = PreviewUserTasks.sampleTasks.filter { it.id != PreviewUserTasks.dailyCheckInInProgress.id },
                                    leaderboard = PreviewLeaderboards.top,
                                    mascotUserStatement = MascotUserStatement(
                                        avatarPath = "mascot/fennec/greeting.png",
                                        userStatement = "<h2>Привет, Алекс!</h2>" +
                                            "<p>Добро пожаловать в квест! Начни с первого задания — оно уже ждёт тебя.</p>"
                                    )
                                )
                            )
                        )
                    }
                }
            )
        }
    ) {
        // The LaunchedEffect still calls fetchScreenState, here on the mock, with the preview
        // quest's id.
        QuestHomeScreen(
            questId = "quest_id",
            questName = "Квест",
            userQuestId = PreviewUserQuests.inProgress.id
        )
    }
}

@Preview
@Composable
fun LoadingQuestHomeScreenPreview() {
    KoinIsolatedContext(
        context = koinApplication {
            modules(
                module {
                    factory<IUserQuestScreenViewModel> {
                        // With the state fixed at Loading, the preview shows the centred spinner
                        // and a disabled info button.
                        MockUserQuestScreenViewModel(
                            screenState = UiState.Loading
                        )
                    }

                }
            )
        }
    ) {
        QuestHomeScreen(
            questId = "quest_id",
            questName = "Квест",
            userQuestId = PreviewUserQuests.inProgress.id
        )
    }
}
