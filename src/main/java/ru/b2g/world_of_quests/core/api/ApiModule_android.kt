/*
 * Android Koin bindings for networking: an OkHttp-backed API client, a separate unconfigured
 * client under the "cdn" qualifier, and an image loader that fetches through that cdn client. The
 * three get() calls resolve ApiConfig, AuthManager and the app state from other modules.
 */
package ru.b2g.world_of_quests.core.api

import coil3.ImageLoader
import coil3.network.ktor3.KtorNetworkFetcherFactory
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ru.b2g.world_of_quests.CydeLiaAppState
import ru.b2g.world_of_quests.core.auth.AuthManager

val platformApiModule: Module = module {
    single { createHttpClient(get(), get(), get()) }
    // The image loader can reuse the "cdn" qualifier because Koin keys definitions by type and
    // qualifier together.
    single(named("cdn")) { createCdnHttpClient() }
    // The one image loader that every CdnImage shares, fetching with the "cdn" client.
    single(named("cdn")) {
        ImageLoader.Builder(androidContext())
            .components { add(KtorNetworkFetcherFactory(get<HttpClient>(named("cdn")))) }
            .build()
    }
}

fun createHttpClient(
    apiConfig: ApiConfig,
    authManager: AuthManager,
    appState: CydeLiaAppState
): HttpClient {
    return HttpClient(OkHttp) {
        applyCommonApiConfig(apiConfig, authManager, appState)
    }
}

// Plain client without the common API configuration
fun createCdnHttpClient(): HttpClient {
    // The empty block keeps the OkHttp engine defaults.
    return HttpClient(OkHttp) {
    }
}
