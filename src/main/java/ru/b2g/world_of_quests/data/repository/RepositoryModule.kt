/*
 * Koin module that registers each repository as a singleton, each built from one dependency that
 * get() resolves elsewhere in the graph.
 */
package ru.b2g.world_of_quests.data.repository

import org.koin.dsl.bind
import org.koin.dsl.module
import ru.b2g.world_of_quests.data.repository.avatar.AvatarRepository
import ru.b2g.world_of_quests.data.repository.avatar.IAvatarRepository
import ru.b2g.world_of_quests.data.repository.mascot.MascotRepository
import ru.b2g.world_of_quests.data.repository.quest.IQuestRepository
import ru.b2g.world_of_quests.data.repository.quest.QuestRepository
import ru.b2g.world_of_quests.data.repository.user.IUserRepository
import ru.b2g.world_of_quests.data.repository.user.UserRepository
import ru.b2g.world_of_quests.data.repository.user_quest.IUserQuestRepository
import ru.b2g.world_of_quests.data.repository.user_quest.UserQuestRepository
import ru.b2g.world_of_quests.data.repository.user_task.UserTaskRepository

val repositoryModule = module {
    // Registered only under the interface type, so injecting UserRepository itself would not
    // resolve.
    single<IUserRepository> { UserRepository(get()) }
    single<IAvatarRepository> { AvatarRepository(get()) }
    // Registered under the concrete class, so consumers must request MascotRepository directly.
    single { MascotRepository(get()) }
    single { UserTaskRepository(get()) }
    single<IQuestRepository> { QuestRepository(get()) }
    // bind adds IUserQuestRepository as a second lookup type, so both types return this one
    // instance.
    single { UserQuestRepository(get()) } bind IUserQuestRepository::class
}
