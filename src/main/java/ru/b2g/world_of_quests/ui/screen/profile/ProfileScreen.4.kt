package ru.b2g.world_of_quests.ui.screen.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ru.b2g.world_of_quests.ui.theme.AppTheme
import ru.b2g.world_of_quests.ui.theme.AppThemeColor

/**
 * Settings rows in fixed order. Each click is passed straight to the matching callback.
 */
@Composable
private fun SettingsSection(
    onChangePasswordClick: () -> Unit,
    onChangeThemeClick: () -> Unit,
    onWriteToUsClick: () -> Unit,
    onAboutAppClick: () -> Unit
) {
    val dimens = AppTheme.dimens

    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimens.spacing.md)
    ) {
        Text(
            text = "Настройки",
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.padding(bottom = dimens.spacing.sm)
        )

        SettingsItem(
            icon = Icons.Default.Lock,
            title = "Сменить пароль",
            onClick = onChangePasswordClick
        )

        // padding() on an empty Spacer adds to all four sides, so the gap is twice spacing.sm:
        // 8.dp gives 16.dp.
        Spacer(modifier = Modifier.padding(dimens.spacing.sm))

        SettingsItem(
            icon = Icons.Default.Palette,
            title = changeThemeSettingTitle(),
            onClick = onChangeThemeClick
        )

        Spacer(modifier = Modifier.padding(dimens.spacing.sm))

        SettingsItem(
            icon = Icons.AutoMirrored.Default.Chat,
            title = "Написать нам",
            onClick = onWriteToUsClick
        )

        Spacer(modifier = Modifier.padding(dimens.spacing.sm))

        SettingsItem(
            icon = Icons.Default.Info,
            title = "О приложении",
            onClick = onAboutAppClick
        )
    }
}
/**
 * Stateless picker: the current theme and its changes belong to the caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ThemePickerBottomSheet(
    selectedThemeColor: AppThemeColor,
    onThemeColorClick: (AppThemeColor) -> Unit,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier
) {
    val dimens = AppTheme.dimens
    // Skipping the partially expanded state makes the sheet open straight to full height, so both
    // rows of swatches show without a drag.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )

    // A swipe down or a scrim tap calls onDismissRequest. The caller must then stop composing this
    // sheet, or it stays visible.
    ModalBottomSheet(
        sheetState = sheetState,
        onDismissRequest = onDismissRequest,
        modifier = modifier
    ) {
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(dimens.spacing.lg),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dimens.spacing.md, start = dimens.spacing.md, end = dimens.spacing.md, bottom = dimens.spacing.xxl)
        ) {
            val themeColors = AppThemeColor.entries

            // Разделяем темы на две строки: первые три и остальные
            val firstRow = themeColors.take(3)
            // The second row takes every entry after the third, in enum declaration order. It
            // never wraps, so more entries squeeze into one row. With three or fewer entries this
            // row is empty.
            val secondRow = themeColors.drop(3)

            Text(
                text = "Цветовая палитра приложения",
                style = MaterialTheme.typography.titleMedium,
            )

            Column {
                // Первая строка: три темы
                Row(
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.fillMaxWidth().height(dimens.size.xxxl)
                ) {
                    firstRow.forEach { themeColor ->
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            ThemePickerColor(
                                color = themeColor.color,
                                onClick = { onThemeColorClick(themeColor) },
                                selected = selectedThemeColor == themeColor
                            )
                            Text(
                                text = themeColor.title,
                                fontSize = dimens.font.small,
                                modifier = Modifier.padding(horizontal = dimens.spacing.sm)
                            )
                        }
                    }
                }

                // Вторая строка: оставшиеся темы
                Row(
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.fillMaxWidth().height(dimens.size.xxxl)
                ) {
                    secondRow.forEach { themeColor ->
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            ThemePickerColor(
                                color = themeColor.color,
                                onClick = { onThemeColorClick(themeColor) },
                                selected = selectedThemeColor == themeColor
                            )
                            Text(
                                text = themeColor.title,
                                fontSize = dimens.font.small,
                                modifier = Modifier.padding(horizontal = dimens.spacing.sm)
                            )
                        }
                    }
                }
            }
        }
    }
}
