/*
 * Registers the leaderboard view model with Koin, built from an injected repository and resolvable
 * through its abstract type.
 */
package ru.b2g.world_of_quests.ui.screen.leaderboard

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

val questLeaderboardModule = module {
    viewModel<IQuestLeaderboardViewModel> {
        QuestLeaderboardViewModel(
            repository = get(),
        )
    } bind IQuestLeaderboardViewModel::class
}
