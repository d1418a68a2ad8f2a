package ru.b2g.world_of_quests.ui.screen.quest_selection

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin-модуль для экрана выбора квеста.
 *
 * Передаёт в [QuestSelectionViewModel] репозиторий пользователя и репозиторий квестов пользователя, а в интерфейс
 * [IQuestSelectionViewModel] подставляет [QuestSelectionViewModel].
 *
 * @see QuestSelectionViewModel
 * @see IQuestSelectionViewModel
 */
val questSelectionModule = module {
    // get() resolves both repositories from the Koin graph. bind makes requests for
    // IQuestSelectionViewModel receive this instance.
    viewModel {
        QuestSelectionViewModel(userQuestRepository = get(), userRepository = get())
    } bind IQuestSelectionViewModel::class
}
