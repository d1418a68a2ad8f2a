package ru.b2g.world_of_quests.ui.screen.avatar

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import ru.b2g.world_of_quests.ui.theme.CydeLiaAppTheme

/**
 * Each lambda is held once in an object, so every use shares the same instance instead of building
 * a new one.
 */
internal object ComposableSingletonsAvatarSelectionScreen {
  internal object AvatarSelectionScreenKt {
    /**
     * Back-arrow icon; the content description is the label accessibility services announce.
     */
    internal val `lambda$335832212`: @Composable () -> Unit = {
      Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад")
    }

    internal val `lambda$-1772621120`: @Composable () -> Unit = {
      AvatarSelectionScreen()
    }

    /**
     * Renders the screen inside the app theme; the three pairs below repeat this same wrapping
     * with their own instances.
     */
    internal val `lambda$-1514064502`: @Composable () -> Unit = {
      CydeLiaAppTheme(content = `lambda$-1772621120`)
    }

    internal val `lambda$-179442534`: @Composable () -> Unit = {
      AvatarSelectionScreen()
    }

    internal val `lambda$719876068`: @Composable () -> Unit = {
      CydeLiaAppTheme(content = `lambda$-179442534`)
    }

    internal val `lambda$1888301525`: @Composable () -> Unit = {
      AvatarSelectionScreen()
    }

    internal val `lambda$1482781259`: @Composable () -> Unit = {
      CydeLiaAppTheme(content = `lambda$1888301525`)
    }

    internal val `lambda$874607480`: @Composable () -> Unit = {
      AvatarSelectionScreen()
    }

    internal val `lambda$1457807086`: @Composable () -> Unit = {
      CydeLiaAppTheme(content = `lambda$874607480`)
    }
  }
}
