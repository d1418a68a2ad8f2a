package ru.b2g.world_of_quests.ui.screen

/**
 * String routes of the screens that take no arguments; quest screens use the typed routes in
 * ui/route.
 */
sealed class Screen(val id: String) {
    object Login : Screen("login")
    object Profile : Screen("profile")
    object AboutApp : Screen("about_app")
    object AvatarSelection : Screen("avatar_selection")
    object QuestSelection : Screen("quest_selection")
    object SessionExpired : Screen("session_expired")
    object PasswordChanged : Screen("password_changed")
}
