/*
 * Hosts the Compose UI; the activity takes the shared CydeLiaAppState from Koin, while the preview
 * builds its own fresh state.
 */
package ru.b2g.world_of_quests

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import org.koin.android.ext.android.inject

class MainActivity : ComponentActivity() {

    /**
     * Lazy injection is resolved on first access inside onCreate, after App has already started
     * Koin.
     */
    val appState: CydeLiaAppState by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setContent {
            CydeLiaApp(appState)
        }
    }
}

@Preview
@Composable
fun AppAndroidPreview() {
    CydeLiaApp(
        appState = CydeLiaAppState()
    )
}
