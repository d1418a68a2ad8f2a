/*
 * Res is the root for resource accessors. Its nested objects are empty receivers for extension
 * properties such as Res.drawable.logo, and readBytes and getUri resolve a relative path by
 * prefixing the resource directory.
 */
package cydelia.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

@OptIn(InternalResourceApi::class)
internal object Res {
  internal object drawable

  internal object string

  internal object plurals

  internal object array

  internal object font

  /**
   * path is relative. For example, "drawable/logo.png" reads
   * composeResources/cydelia.composeapp.generated.resources/drawable/logo.png.
   */
  public suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/cydelia.composeapp.generated.resources/" + path)

  /**
   * Uses the same prefix as readBytes, so one relative path serves both.
   */
  public fun getUri(path: String): String =
      getResourceUri("composeResources/cydelia.composeapp.generated.resources/" + path)
}
