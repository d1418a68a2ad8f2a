/*
 * Android Koin module that provides a single KSafe built from the application context.
 */
package ru.b2g.world_of_quests.di

import eu.prirero.lib.ksafe.KSafe
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.module

val storageModule: Module = module {
    single { KSafe(androidApplication()) }
}
