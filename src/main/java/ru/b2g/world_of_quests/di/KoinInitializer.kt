/*
 * Starts Koin once with every application module, letting the caller adjust the KoinApplication
 * first.
 */
package ru.b2g.world_of_quests.di

import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import ru.b2g.world_of_quests.core.api.apiModule
import ru.b2g.world_of_quests.core.auth.authModule
import ru.b2g.world_of_quests.data.repository.repositoryModule
import ru.b2g.world_of_quests.ui.uiModule

fun initKoin(config: (KoinApplication.() -> Unit)? = null) {
    startKoin {
        // Caller config runs before the modules are registered, which is where an Android context
        // can be supplied for storageModule's androidApplication().
        config?.invoke(this)
        modules(
            appModule,
            apiModule,
            authModule,
            storageModule,
            repositoryModule,
            uiModule,
        )
    }
}
