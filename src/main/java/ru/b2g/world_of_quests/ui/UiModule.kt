/*
 * Groups the per-screen Koin modules into a single uiModule, so initKoin can load the dependencies
 * of every screen through one entry.
 */
package ru.b2g.world_of_quests.ui

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.b2g.world_of_quests.ui.screen.avatar.avatarSelectionModule
import ru.b2g.world_of_quests.ui.screen.leaderboard.questLeaderboardModule
import ru.b2g.world_of_quests.ui.screen.login.loginModule
import ru.b2g.world_of_quests.ui.screen.profile.profileModule
import ru.b2g.world_of_quests.ui.screen.quest_instruction.questInstructionModule
import ru.b2g.world_of_quests.ui.screen.quest_selection.questSelectionModule
import ru.b2g.world_of_quests.ui.screen.user_quest.userQuestScreenModule

val uiModule: Module = module {
    // includes merges these modules' definitions into uiModule; a screen module left out here is
    // not loaded by initKoin, so injections for that screen would fail when they are resolved.
    includes(
        loginModule,
        profileModule,
        avatarSelectionModule,
        questSelectionModule,
        questInstructionModule,
        userQuestScreenModule,
        questLeaderboardModule,
    )
}
