/*
 * Failure categories assigned by Error.of; UiState.failure handles UNAUTHENTICATED_ERROR
 * separately.
 */
package ru.b2g.world_of_quests.ui.state

enum class ErrorType {
    NETWORK_ERROR, UNAUTHENTICATED_ERROR, CLIENT_ERROR, SERVER_ERROR, UNCLASSIFIED_ERROR
}
