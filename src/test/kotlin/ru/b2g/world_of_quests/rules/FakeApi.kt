package ru.b2g.world_of_quests.rules

import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.resources.Resources
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import io.ktor.serialization.kotlinx.json.json
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.Json
import ru.b2g.world_of_quests.core.api.ApiClient

/**
 * An ApiClient configured as the app's (non-2xx throws, resources, JSON) over Ktor's MockEngine:
 * [answer] maps each request's path and query to a status and a body, or throws as the network would.
 */
class FakeApi(answer: (String) -> Pair<HttpStatusCode, String>) {
    val requests: MutableList<String> = CopyOnWriteArrayList()

    val client = ApiClient(HttpClient(MockEngine { request ->
        val path = request.url.encodedPathAndQuery
        requests += path
        val (status, body) = answer(path)
        respond(body, status, headersOf(HttpHeaders.ContentType, "application/json"))
    }) {
        expectSuccess = true
        install(Resources)
        install(DefaultRequest) { url("http://api.test/") }
        install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true; explicitNulls = false }) }
    })

    companion object {
        fun ok(body: String) = HttpStatusCode.OK to body
        fun error(status: HttpStatusCode, message: String) =
            status to """{"status":"${status.description}","message":"$message"}"""
    }
}
