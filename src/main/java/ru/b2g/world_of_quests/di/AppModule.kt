/*
 * Koin module of app-wide singletons: the app state, a theme controller, and the theme preference
 * repository it reads from, which is backed by KSafe storage.
 */
package ru.b2g.world_of_quests.di

import eu.prirero.lib.ksafe.KSafe
import org.koin.dsl.bind
import org.koin.dsl.module
import ru.b2g.world_of_quests.CydeLiaAppState
import ru.b2g.world_of_quests.ui.theme.IThemePreferenceRepository
import ru.b2g.world_of_quests.ui.theme.ThemeController
import ru.b2g.world_of_quests.ui.theme.ThemePreferenceRepository

val appModule = module {
    single { CydeLiaAppState() }
    single { ThemeController(get<IThemePreferenceRepository>()) }
    // Bound to IThemePreferenceRepository so ThemeController's interface lookup resolves to this
    // instance; KSafe comes from storageModule.
    single { ThemePreferenceRepository(get<KSafe>()) } bind IThemePreferenceRepository::class
}
