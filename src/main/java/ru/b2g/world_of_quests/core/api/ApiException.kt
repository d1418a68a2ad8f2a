/*
 * Exception that may carry an Error: one constructor takes a plain message and leaves error null,
 * the other takes its message from the Error.
 */
package ru.b2g.world_of_quests.core.api

import ru.b2g.world_of_quests.data.model.error.Error

open class ApiException : Throwable {
    val error: Error?
    final override val message: String

    constructor(message: String, cause: Throwable) : super(message, cause) {
        error = null
        this.message = message
    }

    constructor(error: Error, cause: Throwable) : super(error.message, cause) {
        this.error = error
        this.message = error.message
    }
}
