/*
 * Turns an ApiException into a UI-facing Error that pairs an ErrorType category with the
 * exception's message, so screens can branch on the kind of failure rather than on exception
 * classes.
 */
package ru.b2g.world_of_quests.ui.state

import ru.b2g.world_of_quests.core.api.ApiException
import ru.b2g.world_of_quests.core.api.ClientException
import ru.b2g.world_of_quests.core.api.NetworkException
import ru.b2g.world_of_quests.core.api.ServerException
import ru.b2g.world_of_quests.core.api.UnauthenticatedException

data class Error(val type: ErrorType, val message: String) {

    companion object {
        fun of(ex: ApiException) = Error(getType(ex), ex.message)

        private fun getType(ex: ApiException): ErrorType {
            // The checks run in order and the first match wins; any other ApiException falls
            // through to UNCLASSIFIED_ERROR.
            return if (ex is NetworkException) ErrorType.NETWORK_ERROR
            else if (ex is ClientException) ErrorType.CLIENT_ERROR
            else if (ex is UnauthenticatedException) ErrorType.UNAUTHENTICATED_ERROR
            else if (ex is ServerException) ErrorType.SERVER_ERROR
            else ErrorType.UNCLASSIFIED_ERROR
        }
    }

}
