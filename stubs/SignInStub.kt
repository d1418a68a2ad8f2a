// Stands in for the OpenID Connect sign-in server (AuthConfig.issuerUri) on plain HTTP at 127.0.0.1:
// discovery, authorize (code flow with PKCE), token (authorization_code and refresh_token grants) and
// end session. It has no login page: /authorize approves the one seeded user at once, whose ID token
// carries sub = uid = "user-1". ID tokens are unsigned JWTs (header {"alg":"none"}, empty signature
// after the last dot); AppAuth 0.11.1 decodes only header and claims and checks iss, aud, exp, iat
// (within ten minutes of now) and, for the code grant, nonce.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

class SignInStub(val clientId: String = "mobile-client") {
    companion object {
        const val USER_ID = "user-1"
        const val ACCESS_TOKEN_SECONDS = 600L
        const val ID_TOKEN_SECONDS = 3600L
    }

    /** One sign-in; the end-session endpoint ends it, which voids its access and refresh tokens. */
    private class Session(val nonce: String?) { var ended = false }
    private class Code(val session: Session, val redirectUri: String, val challenge: String?, val method: String?)
    private class Access(val session: Session, val expiresAtMillis: Long)

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val random = SecureRandom()
    private val lock = Any()
    private val codes = HashMap<String, Code>()
    private val accessTokens = HashMap<String, Access>()
    private val refreshTokens = HashMap<String, Session>()
    private val idTokens = HashMap<String, Session>()
    private var denyNext = false

    /** How many times the end-session endpoint was called. */
    @Volatile var endSessionCalls = 0
        private set

    val issuer: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/.well-known/openid-configuration") { it.send(200, discovery().toString()) }
        server.createContext("/jwks") { it.send(200, buildJsonObject { putJsonArray("keys") {} }.toString()) }
        server.createContext("/authorize", ::authorize)
        server.createContext("/token", ::token)
        server.createContext("/end-session", ::endSession)
    }

    fun start(): SignInStub = apply { server.start() }

    fun stop() = server.stop(0)

    /** The user id if [token] was issued here and is unexpired, unrevoked and its session not ended; else null. */
    fun accessTokenOwner(token: String): String? = synchronized(lock) {
        accessTokens[token]?.takeIf { !it.session.ended && it.expiresAtMillis > System.currentTimeMillis() }
            ?.let { USER_ID }
    }

    /** Every access token issued so far stops being valid; refresh tokens keep working. */
    fun expireAccessTokens() = synchronized(lock) { accessTokens.clear() }

    /** Every access and refresh token issued so far becomes invalid (a refresh then gets invalid_grant). */
    fun revokeSessions() = synchronized(lock) {
        accessTokens.clear()
        refreshTokens.clear()
    }

    /** The next /authorize request redirects back with error=access_denied instead of a code. */
    fun denyNextAuthorization() = synchronized(lock) { denyNext = true }

    private fun discovery() = buildJsonObject {
        put("issuer", issuer)
        put("authorization_endpoint", "$issuer/authorize")
        put("token_endpoint", "$issuer/token")
        put("end_session_endpoint", "$issuer/end-session")
        put("jwks_uri", "$issuer/jwks")
        putJsonArray("response_types_supported") { add("code") }
        putJsonArray("subject_types_supported") { add("public") }
        putJsonArray("id_token_signing_alg_values_supported") { add("none") }
        putJsonArray("grant_types_supported") { add("authorization_code"); add("refresh_token") }
        putJsonArray("code_challenge_methods_supported") { add("S256"); add("plain") }
        putJsonArray("token_endpoint_auth_methods_supported") { add("none") }
        putJsonArray("scopes_supported") { add("openid") }
    }

    private fun authorize(ex: HttpExchange) {
        val q = parseForm(ex.requestURI.rawQuery)
        val redirectUri = q["redirect_uri"]
        // Without a known client and a redirect URI there is nowhere safe to send an error.
        if (q["client_id"] != clientId || redirectUri == null) return ex.send(400, oauthError("invalid_request"))
        val answer = synchronized(lock) {
            when {
                denyNext -> { denyNext = false; mapOf("error" to "access_denied") }
                q["response_type"] != "code" -> mapOf("error" to "unsupported_response_type")
                else -> {
                    val code = newToken()
                    codes[code] = Code(Session(q["nonce"]), redirectUri, q["code_challenge"], q["code_challenge_method"])
                    mapOf("code" to code)
                }
            }
        }
        val params = answer + listOfNotNull(q["state"]?.let { "state" to it })
        ex.redirect(redirectUri, params)
    }

    private fun token(ex: HttpExchange) {
        val f = parseForm(ex.requestBody.readBytes().decodeToString())
        if (f["client_id"] != clientId) return ex.send(400, oauthError("invalid_client"))
        val body = synchronized(lock) {
            when (f["grant_type"]) {
                "authorization_code" -> {
                    // A code works once, whatever the outcome.
                    val code = codes.remove(f["code"])
                    if (code == null || code.redirectUri != f["redirect_uri"] || !pkceMatches(code, f["code_verifier"])) null
                    else issueTokens(code.session, refreshToken = null)
                }
                "refresh_token" -> {
                    val refresh = f["refresh_token"]
                    refreshTokens[refresh]?.takeIf { !it.ended }?.let { issueTokens(it, refresh) }
                }
                else -> return ex.send(400, oauthError("unsupported_grant_type"))
            }
        }
        if (body == null) ex.send(400, oauthError("invalid_grant")) else ex.send(200, body.toString())
    }

    private fun endSession(ex: HttpExchange) {
        val q = parseForm(ex.requestURI.rawQuery)
        synchronized(lock) {
            endSessionCalls++
            idTokens[q["id_token_hint"]]?.ended = true
        }
        val back = q["post_logout_redirect_uri"]
        if (back == null) ex.send(200, "Signed out", "text/plain")
        else ex.redirect(back, listOfNotNull(q["state"]?.let { "state" to it }).toMap())
    }

    /** Without a challenge at /authorize there is nothing to check (PKCE is the client's choice). */
    private fun pkceMatches(code: Code, verifier: String?): Boolean = when {
        code.challenge == null -> true
        verifier == null -> false
        code.method == "S256" -> base64Url(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray())) == code.challenge
        else -> verifier == code.challenge
    }

    /** Called under [lock]. A refresh keeps its refresh token, which stays valid. */
    private fun issueTokens(session: Session, refreshToken: String?): JsonObject {
        val access = newToken()
        accessTokens[access] = Access(session, System.currentTimeMillis() + ACCESS_TOKEN_SECONDS * 1000)
        val refresh = refreshToken ?: newToken().also { refreshTokens[it] = session }
        val idToken = idToken(session)
        idTokens[idToken] = session
        return buildJsonObject {
            put("access_token", access)
            put("token_type", "Bearer")
            put("expires_in", ACCESS_TOKEN_SECONDS)
            put("refresh_token", refresh)
            put("id_token", idToken)
        }
    }

    private fun idToken(session: Session): String {
        val now = System.currentTimeMillis() / 1000
        val claims = buildJsonObject {
            put("iss", issuer)
            put("aud", clientId)
            put("sub", USER_ID)
            put("uid", USER_ID)
            put("iat", now)
            put("exp", now + ID_TOKEN_SECONDS)
            session.nonce?.let { put("nonce", it) }
        }
        return base64Url("""{"alg":"none"}""".toByteArray()) + "." + base64Url(claims.toString().toByteArray()) + "."
    }

    private fun newToken() = base64Url(ByteArray(24).also(random::nextBytes))

    private fun base64Url(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

    private fun oauthError(code: String) = buildJsonObject { put("error", code) }.toString()

    private fun parseForm(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            decode(it.substringBefore('=')) to decode(it.substringAfter('=', ""))
        }

    private fun decode(s: String) = URLDecoder.decode(s, Charsets.UTF_8)

    private fun HttpExchange.redirect(uri: String, params: Map<String, String>) {
        val query = params.entries.joinToString("&") { (k, v) -> "$k=" + URLEncoder.encode(v, Charsets.UTF_8) }
        responseHeaders.set("Location", if (query.isEmpty()) uri else uri + (if ('?' in uri) "&" else "?") + query)
        send(302, "")
    }

    private fun HttpExchange.send(status: Int, body: String, type: String = "application/json") {
        val bytes = body.toByteArray()
        responseHeaders.set("Content-Type", type)
        responseHeaders.set("Cache-Control", "no-store")
        sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }
}
