/*
 * Registers the quest-instruction screen with Koin. Both repository adapters and the view model
 * are factory bindings, so each resolution builds a new instance, and the view model gets its two
 * repositories from the adapter bindings in this module.
 */
package ru.b2g.world_of_quests.ui.screen.quest_instruction

import org.koin.dsl.bind
import org.koin.dsl.module

val questInstructionModule = module {
    factory<QuestInstructionRepository> {
        QuestInstructionRepositoryAdapter(
            repository = get(),
        )
    }
    factory<MascotImageRepository> {
        MascotImageRepositoryAdapter(
            repository = get(),
        )
    }
    factory<IQuestInstructionViewModel> {
        QuestInstructionViewModel(
            questInstructionRepository = get(),
            mascotImageRepository = get(),
        )
    } bind IQuestInstructionViewModel::class
}
