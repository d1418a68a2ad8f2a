/*
 * Reads user claims from an AuthState's parsed ID token through one shared helper, which throws
 * IllegalStateException when no token can be parsed, and saves an AuthState after changing it.
 */
package ru.b2g.world_of_quests.core.auth

fun AuthState.getUserId(): String =
    getValueFromIdToken(this) { idToken ->
        idToken.claims[Claims.UID].toString()
    }

fun AuthState.getSubject(): String =
    getValueFromIdToken(this) { idToken ->
        idToken.claims[Claims.SUBJECT].toString()
    }

fun defaultAuthorizationRequestParameters(): Map<String, String> {
    return mapOf("prompt" to "login")
}

private fun getValueFromIdToken(authState: AuthState, func: (IdToken) -> String): String {
    val idToken = authState.parsedIdToken()
        ?: throw IllegalStateException("User is not authenticated or error parsing a token.")
    return func(idToken)
}


fun AuthStateManager.updateState(
    authState: AuthState,
    updateAction: (AuthState) -> Unit
) {
    updateAction(authState)

    // The state is written after the action runs, so the stored copy includes the action's
    // changes.
    writeState(authState)
}
