package ru.b2g.world_of_quests.ui.screen.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import ru.b2g.world_of_quests.ui.theme.AppTheme
import ru.b2g.world_of_quests.ui.theme.Dimens

// Card content of a settings row: icon box, title and a trailing arrow.
@Composable
private fun ColumnScope.SettingsItemContent(
    dimens: Dimens,
    icon: ImageVector,
    title: String
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(dimens.spacing.sm),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        IconBox(icon)
        // The weight takes all width left after the icon box, so the arrow is always pushed to the
        // trailing edge, even with a short title.
        Text(
            text = title,
            modifier = Modifier
                .weight(1f)
                .padding(start = dimens.spacing.md),
            style = MaterialTheme.typography.bodyLarge
        )
        // The auto-mirrored arrow flips in right-to-left layouts; it is decorative, so it has no
        // content description.
        Icon(
            imageVector = Icons.AutoMirrored.Default.KeyboardArrowRight,
            contentDescription = null
        )
    }
}

@Composable
private fun IconBox(icon: ImageVector) {
    val dimens = AppTheme.dimens
    // Size is set before the background, so the rounded fill covers exactly the small square and
    // the icon is centred inside it.
    Box(
        modifier = Modifier
            .size(
                size = dimens.buttonSizes.iconButtonSmall
            )
            .background(
                color = MaterialTheme.colorScheme.surfaceContainer,
                shape = RoundedCornerShape(size = 8.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        // The row title already names the item, so the icon has no content description.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(size = dimens.iconSizes.medium),
            tint = MaterialTheme.colorScheme.onSurface
        )
    }
}

@Composable
private fun LogoutBar(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val dimens: Dimens = AppTheme.dimens

    Column(
        modifier = modifier
            .navigationBarsPadding()
            .padding(dimens.spacing.md),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        LogoutButton(onClick)
    }
}

@Composable
private fun LogoutButton(onClick: () -> Unit) {
    val dimens: Dimens = AppTheme.dimens
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth()
    ) {
        LogoutButtonContent(dimens)
    }
}
