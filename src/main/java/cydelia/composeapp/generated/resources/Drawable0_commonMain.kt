/*
 * Declares each common-main drawable as a lazily built DrawableResource on Res.drawable, plus a
 * collector that puts them into a name-keyed map. Each resource holds a single ResourceItem with
 * an empty qualifier set and a path under MD. Calling the collector reads every property, so it
 * creates all five resources at once.
 */
@file:OptIn(InternalResourceApi::class)

package cydelia.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Must match the prefix in Res.readBytes and getUri, for example "${MD}drawable/logo.png" becomes
 * composeResources/cydelia.composeapp.generated.resources/drawable/logo.png.
 */
private const val MD: String = "composeResources/cydelia.composeapp.generated.resources/"

internal val Res.drawable.coins_24: DrawableResource by lazy {
      DrawableResource("drawable:coins_24", setOf(
        ResourceItem(setOf(), "${MD}drawable/coins_24.xml", -1, -1),
      ))
    }

/**
 * The file name uses a hyphen, while the id and property use underscores.
 */
internal val Res.drawable.compose_multiplatform: DrawableResource by lazy {
      DrawableResource("drawable:compose_multiplatform", setOf(
        ResourceItem(setOf(), "${MD}drawable/compose-multiplatform.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_gifts_filled_24: DrawableResource by lazy {
      DrawableResource("drawable:ic_gifts_filled_24", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_gifts_filled_24.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_trophy_filled_24: DrawableResource by lazy {
      DrawableResource("drawable:ic_trophy_filled_24", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_trophy_filled_24.xml", -1, -1),
      ))
    }

internal val Res.drawable.logo: DrawableResource by lazy {
      DrawableResource("drawable:logo", setOf(
        ResourceItem(setOf(), "${MD}drawable/logo.png", -1, -1),
      ))
    }

@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  map.put("coins_24", Res.drawable.coins_24)
  map.put("compose_multiplatform", Res.drawable.compose_multiplatform)
  map.put("ic_gifts_filled_24", Res.drawable.ic_gifts_filled_24)
  map.put("ic_trophy_filled_24", Res.drawable.ic_trophy_filled_24)
  map.put("logo", Res.drawable.logo)
}
