package ru.b2g.world_of_quests

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import org.koin.android.ext.android.inject

class MainActivity : ComponentActivity() {

    /**
     * Resolved lazily from Koin on first access inside setContent, so Koin must already be started
     * by App.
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
