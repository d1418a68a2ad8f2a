/*
 * Registers the auth config singleton, loaded once, next to the platform auth bindings.
 */
package ru.b2g.world_of_quests.core.auth

import org.koin.dsl.module

fun createAuthConfig() = AuthConfig.load()

val authModule = module {
    includes(platformAuthModule)

    single {
        createAuthConfig()
    }
}
