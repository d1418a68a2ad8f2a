/*
 * Holds reusable composable lambdas: an outlined info icon and preview screens that show
 * QuestHomeScreen with a fixed title. Each themed variant runs its plain counterpart inside
 * CydeLiaAppTheme.
 */
package ru.b2g.world_of_quests.ui.screen.user_quest

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import ru.b2g.world_of_quests.ui.theme.CydeLiaAppTheme

@OptIn(ExperimentalUuidApi::class)
internal object ComposableSingletons {
    /**
     * The fixed string is the icon's content description, which accessibility services read aloud.
     */
    val infoIcon: @Composable (() -> Unit) = {
        Icon(Icons.Outlined.Info, "Правила игры")
    }

    /**
     * Uuid.random() runs each time the lambda is invoked, so every recomposition passes new ID
     * strings.
     */
    val successPreviewScreen: @Composable (() -> Unit) =
        {
            QuestHomeScreen(Uuid.random().toString(), "Битва продаж", Uuid.random().toString())
        }

    /**
     * Screen content is drawn inside CydeLiaAppTheme rather than with default styling.
     */
    val themedSuccessPreviewScreen: @Composable (() -> Unit) =
        {
            CydeLiaAppTheme {
                successPreviewScreen()
            }
        }

    val loadingPreviewScreen: @Composable (() -> Unit) =
        {
            QuestHomeScreen(Uuid.random().toString(), "Битва продаж", Uuid.random().toString())
        }

    val themedLoadingPreviewScreen: @Composable (() -> Unit) =
        {
            CydeLiaAppTheme {
                loadingPreviewScreen()
            }
        }
}
