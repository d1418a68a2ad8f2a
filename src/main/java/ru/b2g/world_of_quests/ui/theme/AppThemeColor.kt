/*
 * Lists the selectable theme colors, each with a stored key, a display label and a seed color;
 * fromKey turns a stored key back into a color and falls back to Violet.
 */
package ru.b2g.world_of_quests.ui.theme

import androidx.compose.ui.graphics.Color

// Основной цвет темы. Задаёт seed-цвет для [dynamicColorScheme].

enum class AppThemeColor(
    val key: String,
    val label: String,
    val seed: Color
) {
    Violet(
        key = "violet",
        label = "Фиолетовый",
        seed = Color(0xFF7C5CFF)
    ),

    Blue(
        key = "blue",
        label = "Синий",
        seed = Color(0xFF4D7CFF)
    ),

    Graphite(
        key = "graphite",
        label = "Графит",
        seed = Color(0xFF59616F)
    ),

    Green(
        key = "green",
        label = "Зелёный",
        seed = Color(0xFF12A594)
    ),

    Rose(
        key = "rose",
        label = "Розовый",
        seed = Color(0xFFD94F70)
    ),

    Yellow(
        key = "yellow",
        label = "Желтый",
        seed = Color(0xFFFFDE3F)
    );

    companion object {
        val default: AppThemeColor = Violet

        /**
         * A null, unknown or differently cased key yields default, so a stale stored value still
         * gives a usable color.
         */
        fun fromKey(key: String?): AppThemeColor =
            entries.firstOrNull { it.key == key } ?: default
    }
}
