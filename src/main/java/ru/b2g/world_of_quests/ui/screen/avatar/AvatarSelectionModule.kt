/*
 * Registers a Koin factory that builds a new view model on each request, bound to its interface.
 */
package ru.b2g.world_of_quests.ui.screen.avatar

import org.koin.dsl.bind
import org.koin.dsl.module

val avatarSelectionModule = module {
    factory { AvatarSelectionViewModel(get(), get()) } bind IAvatarSelectionViewModel::class
}
