/*
 * Koin module that builds a new ProfileViewModel on every request from the AuthManager, user
 * repository and app state in the container. It also exposes that instance under
 * IProfileViewModel.
 */
package ru.b2g.world_of_quests.ui.screen.profile

import org.koin.dsl.bind
import org.koin.dsl.module

import ru.b2g.world_of_quests.CydeLiaAppState
import ru.b2g.world_of_quests.core.auth.AuthManager
import ru.b2g.world_of_quests.data.repository.user.IUserRepository

val profileModule = module {
    factory {
        ProfileViewModel(
            get<AuthManager>(),
            get<IUserRepository>(),
            get<CydeLiaAppState>()
        )
    } bind IProfileViewModel::class
}
