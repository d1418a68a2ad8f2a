package ru.b2g.world_of_quests.ui.theme

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the app's theme colour: starts from the stored key, and [select] changes it at once and
 * stores it.
 */
class ThemeController(private val repository: IThemePreferenceRepository) {
    private val _selectedColor = MutableStateFlow(AppThemeColor.fromKey(repository.readThemeColorKey()))
    val selectedColor: StateFlow<AppThemeColor> = _selectedColor.asStateFlow()

    fun select(color: AppThemeColor) {
        _selectedColor.value = color
        repository.writeThemeColorKey(color.key)
    }
}
