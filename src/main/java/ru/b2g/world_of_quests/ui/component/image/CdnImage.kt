package ru.b2g.world_of_quests.ui.component.image

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import coil3.ImageLoader
import coil3.compose.AsyncImage
import org.koin.compose.koinInject
import org.koin.core.qualifier.named
import ru.b2g.world_of_quests.util.StaticDataHelper

/**
 * Shows the image at a path relative to the CDN base through the shared "cdn" image loader, which
 * fetches with the plain "cdn" client, so no API token goes to the CDN. Preview and inspection
 * mode have no Koin graph and show an empty box.
 */
@Composable
fun CdnImage(
    imagePath: String,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
) {
    if (LocalInspectionMode.current) {
        Box(modifier = modifier.background(MaterialTheme.colorScheme.surfaceVariant))
        return
    }
    AsyncImage(
        model = StaticDataHelper.buildCdnUrl(imagePath),
        contentDescription = contentDescription,
        imageLoader = koinInject<ImageLoader>(named("cdn")),
        modifier = modifier,
        contentScale = contentScale,
    )
}
