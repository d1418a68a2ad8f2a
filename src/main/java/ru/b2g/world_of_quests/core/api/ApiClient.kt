/*
 * Wraps a Ktor HttpClient so that GET, POST and multipart PUT calls return a Result instead of
 * throwing. Each request method catches any Throwable and passes it through toApiException. That
 * function rethrows coroutine cancellation and maps other failures to ApiException subtypes,
 * reading the response body as an Error for 4xx and 5xx statuses other than 401. Overloads that
 * take a resource object build the URL through Ktor's Resources plugin, while those that take a
 * string set it with url(endpoint). The ForUnit variants report success without using the response
 * body.
 */
package ru.b2g.world_of_quests.core.api

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.resources.get
import io.ktor.client.plugins.resources.post
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType

import java.io.IOException
import kotlinx.coroutines.CancellationException

import ru.b2g.world_of_quests.data.model.error.Error

/**
 * httpClient must be public because the public inline functions below are expanded in callers'
 * code and may only touch public members.
 */
class ApiClient(val httpClient: HttpClient) {

    /**
     * Resource and Response are reified so the Resources plugin can turn the resource object into
     * a URL and body() can convert into Response; a conversion failure is caught below like any
     * request failure.
     */
    @Suppress("DuplicatedCode")
    suspend inline fun <reified Resource : Any, reified Response> get(resource: Resource): Result<Response> {
        try {
            val httpResponse = httpClient.get(resource)
            return Result.success(httpResponse.call.body())

        } catch (e: Throwable) {
            // toApiException rethrows CancellationException, so cancelling the calling coroutine
            // still propagates out of this catch instead of becoming a failed Result.
            return Result.failure(e.toApiException())

        }
    }

    @Suppress("DuplicatedCode")
    suspend inline fun <reified Response> get(
        endpoint: String,
        block: HttpRequestBuilder.() -> Unit = {},
    ): Result<Response> {
        try {
            val httpResponse = httpClient.get {
                url(endpoint)
                // block runs after url so a caller can add query parameters or headers, or replace
                // the URL.
                block()
            }
            return Result.success(httpResponse.call.body())

        } catch (e: Throwable) {
            return Result.failure(e.toApiException())

        }
    }

    /**
     * The result is success once the request completes without an exception; Body is reified so
     * setBody keeps its type for JSON serialization.
     */
    @Suppress("DuplicatedCode")
    suspend inline fun <reified Body> postForUnit(
        endpoint: String,
        body: Body,
        block: HttpRequestBuilder.() -> Unit = {},
    ): Result<Unit> {
        try {
            val httpResponse = httpClient.post {
                url(endpoint)

                method = HttpMethod.Post
                setBody(body = body)
                contentType(ContentType.Application.Json)

                // block runs last, so caller settings such as another content type or body
                // override the defaults set above.
                block()
            }
            try {
                httpResponse.call.body<Unit>()
            } catch (e: Throwable) {
                // An unreadable response body still counts as success
            }
            return Result.success(Unit)

        } catch (e: Throwable) {
            return Result.failure(e.toApiException())

        }
    }

    /**
     * Combines the resource-based URL of the first get with a JSON body; Response is read from the
     * reply as in get.
     */
    @Suppress("DuplicatedCode")
    suspend inline fun <reified Resource : Any, reified Body, reified Response> post(
        resource: Resource,
        body: Body,
        block: HttpRequestBuilder.() -> Unit = {},
    ): Result<Response> {
        try {
            val httpResponse = httpClient.post(resource) {
                method = HttpMethod.Post
                setBody(body = body)
                contentType(ContentType.Application.Json)

                block()
            }
            return Result.success(httpResponse.call.body())

        } catch (e: Throwable) {

            return Result.failure(e.toApiException())

        }
    }

    @Suppress("DuplicatedCode")
    suspend inline fun <reified Resource : Any, reified Body> postForUnit(
        resource: Resource,
        body: Body,
        block: HttpRequestBuilder.() -> Unit = {},
    ): Result<Unit> {
        try {
            val httpResponse = httpClient.post(resource) {
                method = HttpMethod.Post
                setBody(body = body)
                contentType(ContentType.Application.Json)

                block()
            }
            try{
                httpResponse.call.body<Unit>()
            } catch (e: Throwable){
                // An unreadable response body still counts as success
            }

            return Result.success(Unit)

        } catch (e: Throwable) {

            return Result.failure(e.toApiException())

        }
    }

    /**
     * Sends a PUT whose default body is an empty multipart form; callers are expected to supply
     * the real form through block.
     */
    @Suppress("DuplicatedCode")
    suspend inline fun putMultipartForUnit(
        endpoint: String,
        block: HttpRequestBuilder.() -> Unit = {},
    ): Result<Unit> {
        return try {
            val httpResponse = httpClient.put {
                method = HttpMethod.Put
                url(endpoint)

                // Empty multipart form as the default body
                setBody(MultiPartFormDataContent(formData { }))

                // Because block runs after setBody, a caller's own setBody replaces the empty
                // form.
                block()
            }
            try {
                httpResponse.call.body<Unit>()
            } catch (e: Throwable){
                // An unreadable response body still counts as success
            }
            Result.success(Unit)

        } catch (e: Throwable) {

            Result.failure(e.toApiException())

        }
    }

    /**
     * Any failure while parsing the body as Error yields null, which makes the callers fall back
     * to a generic message.
     */
    private suspend fun HttpResponse.readResponse(): Error? {
        return try {
            call.body<Error>()
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * For callers outside ApiClient, which can't call the member extension below as an extension.
     */
    @JvmName("toApiExceptionOf")
    suspend fun toApiException(throwable: Throwable): ApiException = throwable.toApiException()

    /**
     * Maps a throwable by type: IOException becomes NetworkException, ClientRequestException (4xx)
     * becomes UnauthenticatedException or ClientException, ServerResponseException (5xx) becomes
     * ServerException, and everything else becomes UnclassifiedException; the original is always
     * kept as cause.
     */
    suspend fun Throwable.toApiException(): ApiException {
        return when (this) {
            is CancellationException -> throw this

            is IOException -> {
                NetworkException(
                    message = "Ошибка сети, возможно отсутствует подключение к интернету.",
                    cause = this,
                )
            }

            is ClientRequestException -> {
                // 401 is checked before the body is read, so an expired session maps to
                // UnauthenticatedException whatever the server sent.
                if (response.status == HttpStatusCode.Unauthorized) {
                    return UnauthenticatedException(
                        message = "Сессия приложения истекла.",
                        cause = this,
                    )
                }

                // If the body parses as Error, the exception carries it; otherwise the elvis
                // returns early with a generic client message, for example a 404 whose body is an
                // HTML page.
                ClientException(
                    error = response.readResponse() ?: return ClientException(
                        message = "Ошибка на стороне клиента.",
                        cause = this,
                    ),
                    cause = this,
                )
            }

            is ServerResponseException -> {
                // Same two-step fallback as the 4xx branch, using the server-side generic message
                // when the body isn't an Error.
                ServerException(
                    error = response.readResponse() ?: return ServerException(
                        message = "Ошибка на стороне сервера.",
                        cause = this,
                    ),
                    cause = this,
                )
            }

            else -> {
                // Any throwable that matches none of the types above ends here, keeping the
                // original as cause.
                UnclassifiedException(
                    message = "Непредвиденная ошибка.",
                    cause = this,
                )
            }
        }
    }
}
