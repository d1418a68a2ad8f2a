/*
 * Claim names used as keys in IdToken.claims maps.
 */
package ru.b2g.world_of_quests.core.auth

class Claims {
    companion object {
        const val SUBJECT: String = "sub"
        const val UID: String = "uid"
        const val INITIALS: String = "initials"
    }
}
