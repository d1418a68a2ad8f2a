/*
 * ApiException subtype that carries a message and an underlying cause.
 */
package ru.b2g.world_of_quests.core.api

class NetworkException(
    message: String,
    cause: Throwable,
) : ApiException(message, cause)
