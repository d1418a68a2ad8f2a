/*
 * Shows a user's avatar loaded from a server-relative path, with a spinner while it loads and a
 * coloured initial-letter box in previews or when loading fails. UserAvatarImage gets the API base
 * path from Koin, builds the full address with buildUserAvatarUrl and hands the request to Coil.
 * AvatarFallback draws the letter for both the preview branch and the error branch.
 */
package ru.b2g.world_of_quests.ui.component.image

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.font.FontWeight
import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import io.ktor.http.parseQueryString
import java.util.Locale
import org.koin.compose.koinInject
import ru.b2g.world_of_quests.core.api.ApiConfig

@Composable
fun UserAvatarImage(
    avatarUrl: String,
    displayName: String,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    fallbackContentColor: Color = MaterialTheme.colorScheme.onSecondaryContainer,
    fallbackContainerColor: Color = MaterialTheme.colorScheme.secondaryContainer,
) {
    // In inspection mode the early return skips koinInject and the network request, so only the
    // fallback is drawn.
    if (LocalInspectionMode.current) {
        AvatarFallback(
            displayName = displayName,
            contentColor = fallbackContentColor,
            containerColor = fallbackContainerColor,
            modifier = modifier,
        )
        return
    }

    val context = LocalContext.current
    val apiBasePath = koinInject<ApiConfig>().basePath
    val request = ImageRequest.Builder(context)
        .data(buildUserAvatarUrl(avatarUrl, apiBasePath))
        .build()

    SubcomposeAsyncImage(
        model = request,
        contentDescription = contentDescription,
        modifier = modifier,
        loading = {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator()
            }
        },
        error = {
            AvatarFallback(
                displayName = displayName,
                contentColor = fallbackContentColor,
                containerColor = fallbackContainerColor,
                modifier = Modifier.fillMaxSize(),
            )
        },
        contentScale = ContentScale.Crop,
    )
}

@Composable
private fun AvatarFallback(
    displayName: String,
    contentColor: Color,
    containerColor: Color,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.background(containerColor),
        contentAlignment = Alignment.Center,
    ) {
        // An empty displayName shows "?"; otherwise the first character is upper-cased with
        // Locale.ROOT, so "anna" shows "A".
        Text(
            text = displayName.firstOrNull()?.toString()?.uppercase(Locale.ROOT) ?: "?",
            color = contentColor,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}

internal fun buildUserAvatarUrl(
    avatarUrl: String,
    apiBasePath: String = "",
): String {
    val encodedPath = avatarUrl.substringBefore("?")
    val path = encodedPath.trimStart('/')
    // Without a "?" this is empty, so no parameters are added.
    val encodedQuery = avatarUrl.substringAfter("?", "")
    return URLBuilder(apiBasePath).apply {
        // An empty or all-slash path leaves the base path unchanged.
        if (path.isNotEmpty()) {
            appendPathSegments(*path.split('/').toTypedArray())
        }
        if (encodedQuery.isNotEmpty()) {
            parameters.appendAll(parseQueryString(encodedQuery))
        }
    }.buildString()
}
