/*
 * On Android, the platform context is a ContextWrapper around the composition's current Context.
 */
package ru.b2g.world_of_quests

import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

typealias PlatformContext = ContextWrapper

@Composable
fun getPlatformContext(): PlatformContext {
    val context = LocalContext.current
    // A new wrapper is created on every call, because nothing remembers it.
    return ContextWrapper(context)
}
