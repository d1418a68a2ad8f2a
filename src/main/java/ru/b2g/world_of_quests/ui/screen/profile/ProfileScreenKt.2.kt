package ru.b2g.world_of_quests.ui.screen.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ru.b2g.world_of_quests.ui.theme.AppTheme
import ru.b2g.world_of_quests.ui.theme.AppThemeColor
import ru.b2g.world_of_quests.ui.theme.Dimens

// Draws one theme colour swatch with its label; a selected swatch gets a highlighted
// border and a check mark in its centre.
@Composable
fun ThemeColorOptionContent(
    dimens: Dimens,
    color: AppThemeColor,
    selected: Boolean
) {
    Column(
        modifier = Modifier
            .padding(dimens.spacing.sm),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The border is drawn in both states and only its colour changes, so selecting a swatch
        // never changes its size or shifts its neighbours.
        Box(
            modifier = Modifier
                .size(44.dp)
                .background(color = color.seed, shape = CircleShape)
                .border(
                    2.dp,
                    if (selected) MaterialTheme.colorScheme.onSurface
                    else MaterialTheme.colorScheme.surfaceContainerHighest,
                    CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            // The check sits on a small surface-coloured circle so it stays readable whatever the
            // seed colour is.
            if (selected) {
                Surface(
                    modifier = Modifier.size(dimens.buttonSizes.smaller),
                    shape = CircleShape,
                    color = MaterialTheme.colorScheme.surface
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        // The check is decorative, so it has no content description.
                        Icon(
                            imageVector = Icons.Filled.Check,
                            contentDescription = null,
                            modifier = Modifier.size(dimens.iconSizes.small),
                            tint = MaterialTheme.colorScheme.onSurface
                        )
                    }
                }
            }
        }
        Spacer(Modifier.height(dimens.spacing.xs))
        // A single line with ellipsis keeps a long label from making this option taller than the
        // others.
        Text(
            text = color.label,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.onSurface
        )
    }
}

// A full-width tappable card for one settings entry.
@Composable
private fun SettingsItem(
    icon: ImageVector,
    title: String,
    onClick: () -> Unit
) {
    val dimens = AppTheme.dimens

    // Since clickable is applied after fillMaxWidth, the whole card width responds to taps.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
    ) {
        // This passes the Card's ColumnScope through as the receiver of the content lambda.
        SettingsItemLambda0(
            dimens = dimens,
            icon = icon,
            title = title,
            scope = this
        )
    }
}
