/*
 * Exposes an AppAuth ID token's claims as a new map on every read.
 */
package ru.b2g.world_of_quests.core.auth

class IdToken internal constructor(
    internal val internalToken: net.openid.appauth.IdToken
) {
    val claims: Map<String, Any?>
        get() = mutableMapOf<String, Any?>().run {
            this[Claims.SUBJECT] = internalToken.subject

            // These are added after the subject, so an extra "sub" claim here replaces it.
            putAll(internalToken.additionalClaims)

            this
        }
}
