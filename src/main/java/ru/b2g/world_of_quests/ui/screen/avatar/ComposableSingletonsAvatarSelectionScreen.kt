/*
 * Holds composable lambdas that are created once and reused: a back-arrow icon and four pairs of
 * preview screens. In each pair, one lambda calls AvatarSelectionScreen() with no arguments and
 * the other wraps that lambda in CydeLiaAppTheme, so the four pairs render the same call.
 */
package ru.b2g.world_of_quests.ui.screen.avatar

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import ru.b2g.world_of_quests.ui.theme.CydeLiaAppTheme

internal object ComposableSingletonsAvatarSelectionScreen {
  internal object AvatarSelectionScreenKt {
    /**
     * The content description is the text accessibility services announce for the arrow.
     */
    internal val backIcon: @Composable () -> Unit = {
      Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад")
    }

    internal val selectionPreviewScreen: @Composable () -> Unit = {
      AvatarSelectionScreen()
    }

    /**
     * The selectionPreviewScreen property is read each time this lambda runs, not when it is
     * created.
     */
    internal val themedSelectionPreviewScreen: @Composable () -> Unit = {
      CydeLiaAppTheme(content = selectionPreviewScreen)
    }

    internal val savingPreviewScreen: @Composable () -> Unit = {
      AvatarSelectionScreen()
    }

    internal val themedSavingPreviewScreen: @Composable () -> Unit = {
      CydeLiaAppTheme(content = savingPreviewScreen)
    }

    internal val saveErrorPreviewScreen: @Composable () -> Unit = {
      AvatarSelectionScreen()
    }

    internal val themedSaveErrorPreviewScreen: @Composable () -> Unit = {
      CydeLiaAppTheme(content = saveErrorPreviewScreen)
    }

    internal val errorPreviewScreen: @Composable () -> Unit = {
      AvatarSelectionScreen()
    }

    internal val themedErrorPreviewScreen: @Composable () -> Unit = {
      CydeLiaAppTheme(content = errorPreviewScreen)
    }
  }
}
