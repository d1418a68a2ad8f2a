/*
 * Wraps app content in a Material 3 theme built from the chosen colour and provides the app
 * dimensions through LocalDimens. Outside previews, it also installs a process-wide Coil image
 * loader that fetches URIs through the Ktor HttpClient taken from Koin.
 */
package ru.b2g.world_of_quests.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalInspectionMode

import coil3.ImageLoader
import coil3.Uri
import coil3.compose.setSingletonImageLoaderFactory
import coil3.network.ktor3.KtorNetworkFetcherFactory

import io.ktor.client.HttpClient

import org.koin.mp.KoinPlatform

@Composable
fun CydeLiaAppTheme(
    themeColor: AppThemeColor = AppThemeColor.default,
    content: @Composable () -> Unit,
) {
    val colorScheme = appLightColorScheme(themeColor)
    // Skipped in previews, so previews never reach Koin.
    if (!LocalInspectionMode.current) {
        setSingletonImageLoaderFactory { context ->
            runCatching {
                val httpClient: HttpClient = KoinPlatform.getKoin().get()
                ImageLoader
                    .Builder(context)
                    .components { add(KtorNetworkFetcherFactory(httpClient), Uri::class) }
                    .build()
            }.getOrElse {
                ImageLoader.Builder(context).build()
            }
        }
    }
    CompositionLocalProvider(LocalDimens provides defaultDimens) {
        MaterialTheme(
            colorScheme = colorScheme,
            content = content,
        )
    }
}
