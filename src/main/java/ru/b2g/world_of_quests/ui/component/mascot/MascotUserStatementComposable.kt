/*
 * Renders a mascot statement as a card with a round avatar on the left and a speech bubble on the
 * right. The statement's HTML text becomes an annotated string whose links take the theme's
 * primary color. MascotUserStatementComposable converts the text and lays out the card, then hands
 * the avatar path to MascotAvatar. MascotAvatar draws a ringed circle and loads the image through
 * CdnImage. The preview shows the card inside CydeLiaAppTheme with sample data.
 */
package ru.b2g.world_of_quests.ui.component.mascot

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import be.digitalia.compose.htmlconverter.HtmlStyle
import be.digitalia.compose.htmlconverter.htmlToAnnotatedString

import ru.b2g.world_of_quests.data.model.mascot.MascotUserStatement
import ru.b2g.world_of_quests.ui.component.image.CdnImage
import ru.b2g.world_of_quests.ui.theme.AppTheme
import ru.b2g.world_of_quests.ui.theme.CydeLiaAppTheme

/**
 * Composable сообщения маскота от лица пользователя (стейтмент).
 *
 * @param modifier Модификатор для кастомизации внешнего вида.
 * @param statement Данные сообщения маскота.
 * @param mascotContentDescription Описание аватара маскота для доступности.
 */
@Composable
fun MascotUserStatementComposable(
    modifier: Modifier = Modifier,
    statement: MascotUserStatement,
    mascotContentDescription: String? = null,
) {
    val colorScheme = MaterialTheme.colorScheme
    // A null userStatement becomes an empty string, so the converter always gets non-null input.
    val messageHtml = statement.userStatement.orEmpty()
    // Keyed on the HTML and the primary color, so the conversion reruns only when one of them
    // changes. A theme switch that changes primary re-tints the links, while changes to other
    // scheme colors reuse the cached string.
    val message = remember(
        messageHtml,
        colorScheme.primary,
    ) {
        // HTML в компактном режиме, ссылки окрашены основным цветом темы
        htmlToAnnotatedString(
            messageHtml,
            true,
            HtmlStyle(
                TextLinkStyles(
                    style = SpanStyle(
                        color = colorScheme.primary,
                    ),
                ),
            ),
        )
    }

    // The caller's modifier comes first, so padding passed in (as in the preview) is applied
    // outside the full-width card. The corner radius reuses the md spacing value.
    Card(
        modifier = modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = colorScheme.surfaceContainer),
        shape = RoundedCornerShape(AppTheme.dimens.spacing.md),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AppTheme.dimens.spacing.md),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The avatar has a fixed size and the bubble has weight(1f), so the bubble takes
            // whatever width is left after the avatar and spacer. Long text therefore wraps inside
            // the bubble instead of squeezing the avatar.
            MascotAvatar(
                avatarPath = statement.avatarPath,
                contentDescription = mascotContentDescription,
            )
            Spacer(modifier = Modifier.width(AppTheme.dimens.spacing.md))
            // The bubble's color, surfaceContainerHigh, differs from the card's surfaceContainer,
            // so it stays visible against the card.
            Surface(
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(28.dp),
                color = colorScheme.surfaceContainerHigh,
                content = {
                    Text(
                        text = message,
                        color = colorScheme.onSurface,
                        style = MaterialTheme.typography.bodyMedium,
                        modifier = Modifier.padding(AppTheme.dimens.spacing.md),
                    )
                },
            )
        }
    }
}

@Composable
private fun MascotAvatar(
    avatarPath: String,
    contentDescription: String?,
    modifier: Modifier = Modifier,
) {
    // Read once so the outer circle and the inner image size are derived from the same value.
    val avatarSize = AppTheme.dimens.avatarSizes.huge
    val colorScheme = MaterialTheme.colorScheme

    // Clipping before background keeps the fill circular, and the 2dp border is drawn on top of it
    // as a ring in the surface color.
    Box(
        modifier = modifier
            .size(avatarSize)
            .clip(CircleShape)
            .background(colorScheme.secondaryContainer)
            .border(
                width = 2.dp,
                color = colorScheme.surface,
                shape = CircleShape,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The image is 4dp smaller than the box, which is 2dp per side, matching the border width
        // so it sits inside the ring. For example, a 64dp box gives a 60dp image centered by
        // contentAlignment. Crop fills the circle without letterboxing.
        CdnImage(
            imagePath = avatarPath,
            contentDescription = contentDescription,
            modifier = Modifier
                .size(avatarSize - 4.dp)
                .clip(CircleShape),
            contentScale = ContentScale.Crop,
        )
    }
}

@Preview
@Composable
private fun MascotUserStatementComposablePreview() {
    CydeLiaAppTheme {
        MascotUserStatementComposable(
            statement = MascotUserStatement(
                userStatement = "Отправить сообщение DeepSeek",
                avatarPath = "",
            ),
            mascotContentDescription = "Маскот",
            modifier = Modifier.padding(AppTheme.dimens.spacing.md),
        )
    }
}
