/*
 * ApiException subtype with the same two constructors, each passing its arguments straight to the
 * parent.
 */
package ru.b2g.world_of_quests.core.api

import ru.b2g.world_of_quests.data.model.error.Error

class ClientException: ApiException {
    constructor(message: String, cause: Throwable) : super(message, cause)
    constructor(error: Error, cause: Throwable) : super(error, cause)
}
