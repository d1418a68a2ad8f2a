package ru.b2g.world_of_quests.core.auth

actual class Claims {
    actual companion object {
        actual const val SUBJECT: String = "sub"
        actual const val UID: String = "uid"
        actual const val INITIALS: String = "initials"
    }
}
