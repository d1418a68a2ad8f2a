/*
 * Registers LoginViewModel in Koin under ILoginViewModel, injecting its AuthManager.
 */
package ru.b2g.world_of_quests.ui.screen.login

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

val loginModule = module {
    viewModel { LoginViewModel(get()) } bind ILoginViewModel::class
}
