@file:JvmName("MainActivityKt")

package ru.b2g.world_of_quests

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun AppAndroidPreview() {
    // Builds a fresh state directly instead of injecting it from Koin.
    CydeLiaApp(
        appState = CydeLiaAppState()
    )
}
