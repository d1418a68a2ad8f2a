/*
 * Models a screen's load lifecycle as idle, loading, success with data, failure with an Error, or
 * unauthenticated; the Nothing-typed states fit any UiState<T> through covariance.
 */
package ru.b2g.world_of_quests.ui.state

sealed class UiState<out T> {
    data object Idle : UiState<Nothing>()
    data object Loading : UiState<Nothing>()
    data class Success<T>(val data: T) : UiState<T>()
    data class Failure(val error: Error) : UiState<Nothing>()
    data object Unauthenticated : UiState<Nothing>()

    companion object {
        fun <T> success(data: T): UiState<T> = Success(data)
        /**
         * An Error passed here never produces a Failure holding UNAUTHENTICATED_ERROR; it becomes
         * the Unauthenticated state instead.
         */
        fun <T> failure(error: Error): UiState<T> {
            return if (error.type == ErrorType.UNAUTHENTICATED_ERROR) Unauthenticated else Failure(error)
        }
    }
}
