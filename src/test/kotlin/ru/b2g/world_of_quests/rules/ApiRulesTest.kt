/*
 * Checks how ApiClient failures map to ApiException subtypes and then to UI state, building one
 * FakeApi per answer through failureOf. It also checks that a session-expired event sent before
 * anyone collects appEvent still reaches the first collector.
 */
package ru.b2g.world_of_quests.rules

import io.ktor.http.HttpStatusCode
import java.io.IOException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.b2g.world_of_quests.CydeLiaAppState
import ru.b2g.world_of_quests.core.api.ApiException
import ru.b2g.world_of_quests.core.api.ClientException
import ru.b2g.world_of_quests.core.api.NetworkException
import ru.b2g.world_of_quests.core.api.ServerException
import ru.b2g.world_of_quests.core.api.UnauthenticatedException
import ru.b2g.world_of_quests.core.api.UnclassifiedException
import ru.b2g.world_of_quests.rules.FakeApi.Companion.error
import ru.b2g.world_of_quests.rules.FakeApi.Companion.ok
import ru.b2g.world_of_quests.ui.state.Error
import ru.b2g.world_of_quests.ui.state.ErrorType
import ru.b2g.world_of_quests.ui.state.UiState

class ApiRulesTest {
    /**
     * A null answer throws IOException inside the engine, as a refused connection would; otherwise
     * every request gets the same status and body. A call that succeeded would make the cast fail
     * and so fail the test.
     */
    private fun failureOf(answer: Pair<HttpStatusCode, String>?): ApiException = runBlocking {
        val api = FakeApi { answer ?: throw IOException("connection refused") }
        api.client.get<Map<String, Int>>("/numbers").exceptionOrNull() as ApiException
    }

    @Test
    fun failuresBecomeTheirApiExceptions() {
        assertTrue(failureOf(null) is NetworkException)
        // A 401 maps to UnauthenticatedException with a null error, even though the body carries a
        // message.
        failureOf(error(HttpStatusCode.Unauthorized, "ignored")).let {
            assertTrue(it is UnauthenticatedException)
            assertEquals(null, it.error)
        }
        failureOf(error(HttpStatusCode.Conflict, "Сегодня вы уже отметились")).let {
            assertTrue(it is ClientException)
            assertEquals("Сегодня вы уже отметились", it.message)
        }
        // A body that is not JSON still gives ClientException, with the generic client-side
        // message in place of a server one.
        failureOf(HttpStatusCode.BadRequest to "<html>bad</html>").let {
            assertTrue(it is ClientException)
            assertEquals("Ошибка на стороне клиента.", it.message)
        }
        failureOf(error(HttpStatusCode.ServiceUnavailable, "Техработы")).let {
            assertTrue(it is ServerException)
            assertEquals("Техработы", it.message)
        }
        // An empty 500 body falls back to the generic server-side message.
        assertEquals("Ошибка на стороне сервера.", failureOf(HttpStatusCode.InternalServerError to "").message)
        // A 200 whose body can't decode to Map<String, Int> is neither a network nor an HTTP
        // failure, so it becomes UnclassifiedException.
        assertTrue(failureOf(ok("""{"a":"not a number"}""")) is UnclassifiedException)
    }

    @Test
    fun unauthenticatedFailureBecomesTheUnauthenticatedState() {
        // A 401 becomes the bare Unauthenticated state rather than a Failure, while a 502 keeps
        // its SERVER_ERROR type and server message.
        assertEquals(UiState.Unauthenticated, UiState.failure<Unit>(Error.of(failureOf(error(HttpStatusCode.Unauthorized, "")))))
        val server = Error.of(failureOf(error(HttpStatusCode.BadGateway, "Шлюз")))
        assertEquals(UiState.Failure(Error(ErrorType.SERVER_ERROR, "Шлюз")), UiState.failure<Unit>(server))
    }

    /**
     * appEvent has to hold an event emitted with no collector, or first() would time out after one
     * second.
     */
    @Test
    fun sessionExpirySignalledBeforeTheAppCollectsStillReachesIt() = runBlocking {
        val appState = CydeLiaAppState()
        appState.onSessionExpired()
        assertEquals(CydeLiaAppState.AppEvent.SessionExpired, withTimeout(1_000) { appState.appEvent.first() })
    }
}
