/*
 * Binds one AuthManager to the Android application and disposes of it when Koin closes.
 */
package ru.b2g.world_of_quests.core.auth

import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module
import org.koin.dsl.onClose

val platformAuthModule = module {
    single {
        AuthManager(get(), androidApplication())
    } onClose {
        it?.dispose()
    }
}
