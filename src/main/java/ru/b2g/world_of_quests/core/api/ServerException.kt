/*
 * ApiException subtype built from either a message or an Error model, plus a cause.
 */
package ru.b2g.world_of_quests.core.api

import ru.b2g.world_of_quests.data.model.error.Error

class ServerException : ApiException {
    constructor(message: String, cause: Throwable) : super(message, cause)

    constructor(error: Error, cause: Throwable) : super(error, cause)
}
