/*
 * Builds lookup maps on Res, one per resource kind, each mapping a resource name to its resource
 * object. Each map is built on first access and reused after that. Only the drawable map gets
 * entries, from the common-main drawable collector; the string, string-array, plural and font maps
 * stay empty.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package cydelia.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * Keys are bare names such as "logo". Building this map reads every drawable property, so all of
 * them are created together.
 */
internal val Res.allDrawableResources: Map<String, DrawableResource> by lazy {
      val map = mutableMapOf<String, DrawableResource>()
      _collectCommonMainDrawable0Resources(map)
      map
    }

/**
 * Empty, so looking up any name here gives null.
 */
internal val Res.allStringResources: Map<String, StringResource> by lazy {
      mutableMapOf<String, StringResource>()
    }

internal val Res.allStringArrayResources: Map<String, StringArrayResource> by lazy {
      mutableMapOf<String, StringArrayResource>()
    }

internal val Res.allPluralStringResources: Map<String, PluralStringResource> by lazy {
      mutableMapOf<String, PluralStringResource>()
    }

internal val Res.allFontResources: Map<String, FontResource> by lazy {
      mutableMapOf<String, FontResource>()
    }
