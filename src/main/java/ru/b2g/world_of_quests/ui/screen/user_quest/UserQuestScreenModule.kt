/*
 * Koin module that builds UserQuestScreenViewModel, resolving its four repositories from the
 * container by type. It binds the result so requests for IUserQuestScreenViewModel get this class.
 */
package ru.b2g.world_of_quests.ui.screen.user_quest

import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module
import ru.b2g.world_of_quests.data.repository.mascot.MascotRepository
import ru.b2g.world_of_quests.data.repository.quest.IQuestRepository
import ru.b2g.world_of_quests.data.repository.user_quest.UserQuestRepository
import ru.b2g.world_of_quests.data.repository.user_task.UserTaskRepository

val userQuestScreenModule = module {
    // Registered through the viewModel factory, so Koin ties each instance to its owner's
    // ViewModel lifecycle.
    viewModel {
        UserQuestScreenViewModel(
            questRepository = get<IQuestRepository>(),
            userTaskRepository = get<UserTaskRepository>(),
            userQuestRepository = get<UserQuestRepository>(),
            mascotRepository = get<MascotRepository>(),
        )
    } bind IUserQuestScreenViewModel::class
}
