/*
 * Koin wiring that includes the platform module, then registers single ApiConfig and ApiClient
 * instances, each created on first request.
 */
package ru.b2g.world_of_quests.core.api

import org.koin.core.module.Module
import org.koin.dsl.module

val apiModule = module {
    includes(platformApiModule)
    single { createApiConfig() }
    single { ApiClient(get()) }
}

fun createApiConfig(): ApiConfig = ApiConfig.load()
