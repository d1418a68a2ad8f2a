/*
 * Generates a light Material 3 color scheme from the theme color's seed.
 */
package ru.b2g.world_of_quests.ui.theme

import androidx.compose.material3.ColorScheme
import com.materialkolor.dynamicColorScheme

fun appLightColorScheme(themeColor: AppThemeColor): ColorScheme = dynamicColorScheme(themeColor.seed, false)
