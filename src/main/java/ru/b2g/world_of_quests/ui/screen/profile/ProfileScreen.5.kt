package ru.b2g.world_of_quests.ui.screen.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ru.b2g.world_of_quests.ui.theme.AppTheme
import ru.b2g.world_of_quests.ui.theme.AppThemeColor
import ru.b2g.world_of_quests.ui.theme.Dimens

// Content of the theme picker bottom sheet: title, hint and a grid of selectable theme colours.
@Composable
private fun ColumnScope.ThemePickerBottomSheetContent(
    dimens: Dimens,
    selectedThemeColor: AppThemeColor,
    onThemeColorClick: (AppThemeColor) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimens.spacing.md)
            .padding(bottom = dimens.spacing.lg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = changeThemeSettingTitle(),
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onSurface,
        )
        Spacer(Modifier.height(dimens.spacing.xs))
        Text(
            text = "Выбери цвет приложения",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.height(dimens.spacing.md))
        // The grid gets an explicit height from themeColorGridHeight() instead of sizing to its
        // content. A lazy grid cannot be measured under an unbounded height, so keep this fixed if
        // the sheet is ever made scrollable.
        LazyVerticalGrid(
            columns = GridCells.Fixed(themeColorGridColumnCount()),
            modifier = Modifier
                .fillMaxWidth()
                .height(themeColorGridHeight()),
            verticalArrangement = Arrangement.spacedBy(dimens.spacing.sm),
            horizontalArrangement = Arrangement.spacedBy(dimens.spacing.sm),
        ) {
            // One tile per AppThemeColor entry, in declaration order. Matching by equality against
            // selectedThemeColor marks exactly one tile as selected.
            items(AppThemeColor.entries) { themeColor ->
                ThemeColorOption(
                    color = themeColor,
                    selected = themeColor == selectedThemeColor,
                    onClick = {
                        onThemeColorClick(themeColor)
                    },
                )
            }
        }
    }
}

@Composable
private fun ThemeColorOption(
    color: AppThemeColor,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val dimens = AppTheme.dimens
    val itemShape = RoundedCornerShape(12.dp)
    // The clip comes before selectable so the press ripple follows the rounded corners. The
    // Surface shape alone would not clip a ripple drawn by a modifier outside it.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clip(itemShape)
            .selectable(
                selected = selected,
                role = Role.RadioButton,
                onClick = onClick,
            ),
        shape = itemShape,
        color = MaterialTheme.colorScheme.surfaceContainer,
        tonalElevation = if (selected) dimens.spacing.xs else dimens.spacing.none,
        border = if (selected) CardDefaults.outlinedCardBorder() else null,
    ) {
        Row(
            modifier = Modifier
                .padding(
                    horizontal = dimens.spacing.md,
                    vertical = dimens.spacing.md,
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(dimens.spacing.md),
        ) {
            ThemeColorSwatch(themeColor = color)
            // Weight 1f gives the text column whatever width is left after the swatch and spacing.
            Column(modifier = Modifier.weight(weight = 1f)) {
                Text(
                    text = color.title,
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.SemiBold,
                    color = MaterialTheme.colorScheme.onSurface,
                )
                Text(
                    text = if (selected) "Текущий цвет" else "Palette AppTheme",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}

@Composable
private fun ThemeColorSwatch(themeColor: AppThemeColor) {
    val dimens = AppTheme.dimens
    // A single border wraps all three squares, not each square separately.
    val borderModifier = Modifier.border(
        width = dimens.stroke.thin,
        color = MaterialTheme.colorScheme.outlineVariant,
    )

    Row(
        modifier = borderModifier,
    ) {
        // Three equal squares show the primary, secondary and surface seeds side by side, so the
        // swatch is three iconDecorativeLarge widths wide.
        Box(
            modifier = Modifier
                .size(dimens.size.iconDecorativeLarge)
                .background(themeColor.primarySeed),
        )
        Box(
            modifier = Modifier
                .size(dimens.size.iconDecorativeLarge)
                .background(themeColor.secondarySeed),
        )
        Box(
            modifier = Modifier
                .size(dimens.size.iconDecorativeLarge)
                .background(themeColor.surfaceSeed),
        )
    }
}
