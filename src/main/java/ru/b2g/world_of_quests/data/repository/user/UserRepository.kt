/*
 * Implements the user operations over the shared Ktor client from ApiClient, calling endpoints
 * under /users/me. Each method wraps its request in try/catch. It returns Result.success once the
 * call completes and turns any thrown error into a failure through apiClient.toApiException.
 * Top-level helpers build the query parameters: the expand values for fetching the profile, and
 * the type/character pair for choosing a predefined avatar.
 */
package ru.b2g.world_of_quests.data.repository.user

import io.ktor.client.call.body
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import ru.b2g.world_of_quests.core.api.ApiClient
import ru.b2g.world_of_quests.data.model.user.User
import ru.b2g.world_of_quests.data.model.user.rq_rs.ChangePasswordRequest

class UserRepository(private val apiClient: ApiClient) : IUserRepository {

    override suspend fun getCurrentUser(expand: Set<UserExpandableField>): Result<User> {
        return try {
            Result.success(
                apiClient.httpClient.get("/users/me") {
                    // One expand parameter is appended per selected field, so the same name
                    // repeats; an empty set adds none.
                    buildCurrentUserExpandParameters(expand).forEach { parameter("expand", it) }
                }.body<User>()
            )
        } catch (throwable: Throwable) {
            // Errors from the request and from decoding User both arrive here.
            Result.failure(apiClient.toApiException(throwable))
        }
    }

    override suspend fun changePassword(
        currentPassword: String,
        newPassword: String
    ): Result<Unit> {
        return try {
            val response = apiClient.httpClient.post("/users/me/change-password") {
                // Marks the body as JSON so ChangePasswordRequest is serialized in that format.
                contentType(ContentType.Application.Json)
                setBody(
                    ChangePasswordRequest(
                        currentPassword,
                        newPassword,
                    )
                )
            }
            // The response body is read and discarded; failures while reading it are ignored.
            try {
                response.body<Unit>()
            } catch (_: Throwable) {
            }
            // Success is reported whenever post returned without throwing; the body's content
            // plays no part.
            Result.success(Unit)
        } catch (throwable: Throwable) {
            Result.failure(apiClient.toApiException(throwable))
        }
    }

    override suspend fun selectPredefinedAvatar(character: String): Result<Unit> {
        return try {
            val response = apiClient.httpClient.put("/users/me/avatar") {
                // The body is an empty multipart form; the avatar choice travels only in the query
                // string.
                setBody(MultiPartFormDataContent(formData { }))

                url {
                    // Appends type=PREDEFINED and character=<character> to the request URL.
                    buildPredefinedAvatarSelectionParameters(character).forEach { (name, value) ->
                        parameters.append(name, value)
                    }
                }
            }
            // The response body is read and discarded; failures while reading it are ignored.
            try {
                response.body<Unit>()
            } catch (_: Throwable) {
            }
            Result.success(Unit)
        } catch (throwable: Throwable) {
            Result.failure(apiClient.toApiException(throwable))
        }
    }
}

/**
 * Walks the entries in declaration order and keeps those in expand, so the output order is fixed
 * regardless of set order; for example, {OrganizationUnit, Avatar} gives [avatar,
 * organizationUnit].
 */
internal fun buildCurrentUserExpandParameters(expand: Set<UserExpandableField> = emptySet()): List<String> =
    UserExpandableField.entries
        .filter(expand::contains)
        .map(UserExpandableField::fieldName)

/**
 * The character is passed unchanged; blank values are not rejected here.
 */
internal fun buildPredefinedAvatarSelectionParameters(character: String): List<Pair<String, String>> =
    listOf(
        "type" to "PREDEFINED",
        "character" to character
    )
