// Stand-in for the quest app's REST API server, which can't be had here: an in-memory HTTP server
// on a free loopback port that answers the calls the app's Ktor repositories make, with one seeded
// user, quests in every status, tasks, leaderboards, awards, an instruction and the mascot, and that
// also serves PNG files for the avatar URLs it hands out and for every CDN path its data names.
//
// Shapes follow the app's client code (data/repository/** and data/model/**), written without the
// app's classes. The "day" of a daily check-in is the calendar day in Moscow (Europe/Moscow), the
// same zone the app formats quest dates in; the real clock is used.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * In-memory quest API. [tokenOwner] maps an access token issued by the sign-in stand-in to its
 * user id, or null when the token is unknown, expired or revoked; such requests get 401. Requests
 * under `/cdn/` need no token. Every answer reads and changes the seeded data under one lock.
 *
 * Seed (ids are stable): user [USER_ID] with password "secret-1" and predefined avatar "fox";
 * quests q-1 (IN_PROGRESS, joined as uq-1, user 17th of 21 on the leaderboard), q-2 (running but
 * not joined, listed as an AVAILABLE user quest with the id uq-2 it gets on joining), q-3 (STOPPED,
 * uq-3, user 2nd), q-4 (FINISHED, uq-4, user 3rd), q-5 (CLOSED, uq-5, user 1st). Tasks of uq-1:
 * ut-1 daily check-in (NEW, streak 2, last checked in yesterday), ut-2 and ut-3 MIN_TX_COUNT NEW,
 * ut-4 IN_PROGRESS, ut-5 COMPLETED, ut-6 EXPIRED.
 */
class QuestApiStub(private val tokenOwner: (String) -> String?) {

    private val server: HttpServer =
        HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    /** The seeded user's current password; starts as "secret-1". */
    val currentPassword: String get() = synchronized(this) { password }

    /** Character of the seeded user's current predefined avatar; starts as "fox". */
    val avatarCharacter: String get() = synchronized(this) { avatar }

    fun start(): QuestApiStub {
        server.createContext("/") { exchange ->
            try {
                respond(exchange)
            } finally {
                exchange.close()
            }
        }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    // ---- State ---------------------------------------------------------------------------------

    private class Quest(
        val id: String,
        val name: String,
        val targetXp: Long,
        /** Status a participant's user quest has now. */
        val phase: String,
        /** Days from stub creation to the IN_PROGRESS, STOPPED, FINISHED and CLOSED stages. */
        val stageDays: List<Long>,
        /** Score of the best other participant; each next one has 4% of it less. */
        val boardTop: Long,
    ) {
        val iconPath = "quest/icons/$id.png"
    }

    private class UserQuest(val quest: Quest, var xp: Long, val coins: Long, val runRate: JsonObject?) {
        val id = "u${quest.id}"
    }

    private sealed class Task(val id: String, val uqId: String, val name: String, val description: String) {
        abstract val type: String
    }

    private class TxTask(
        id: String, uqId: String, name: String, description: String,
        val reward: Int, val status: String, val remainingMinutes: Long, val target: Int, val done: Int,
    ) : Task(id, uqId, name, description) {
        override val type = "MIN_TX_COUNT"
    }

    private class CheckInTask(
        id: String, uqId: String, var streak: Int, var lastCheckIn: Instant?,
    ) : Task(id, uqId, "Бонус дня", "Заходи каждый день и продолжай серию, чтобы забрать главный приз") {
        override val type = "DAILY_CHECK_IN"
    }

    private val created = Instant.now()
    private var password = "secret-1"
    private var avatar = "fox"
    private var nextTaskNumber = 7

    private val quests = listOf(
        Quest("q-1", "Мастер продаж", 6_000, "IN_PROGRESS", listOf(-10, 12, 19, 33), 9_000),
        Quest("q-2", "Кофейный марафон", 3_000, "IN_PROGRESS", listOf(-2, 26, 33, 47), 3_000),
        Quest("q-3", "Битва продаж", 6_000, "STOPPED", listOf(-30, -2, 5, 19), 6_000),
        Quest("q-4", "Весенний спринт", 7_000, "FINISHED", listOf(-40, -12, -5, 9), 7_000),
        Quest("q-5", "Зимний кубок", 5_000, "CLOSED", listOf(-80, -52, -45, -31), 5_000),
    ).associateBy { it.id }

    private val userQuests = linkedMapOf<String, UserQuest>()
    private val tasks = linkedMapOf<String, Task>()

    init {
        val goodPace = buildJsonObject {
            put("runRateDetails", buildJsonObject {
                put("runRateValue", "0.85")
                put("targetDailyXpAmount", 250)
                put("currentDailyXpAmount", 212)
            })
            put("runRateIndicator", "GOOD")
        }
        listOf(
            UserQuest(quests.getValue("q-1"), xp = 3_500, coins = 350, runRate = goodPace),
            UserQuest(quests.getValue("q-3"), xp = 5_800, coins = 580, runRate = null),
            UserQuest(quests.getValue("q-4"), xp = 6_500, coins = 650, runRate = null),
            UserQuest(quests.getValue("q-5"), xp = 5_200, coins = 520, runRate = null),
        ).forEach { userQuests[it.id] = it }
        listOf(
            CheckInTask("ut-1", "uq-1", streak = 2, lastCheckIn = Instant.now().minus(Duration.ofDays(1))),
            TxTask("ut-2", "uq-1", "Продать 5 кофе", "Предложи кофе к десерту", 100, "NEW", 180, 5, 0),
            TxTask("ut-3", "uq-1", "Оформить 3 карты", "Расскажи покупателям о карте лояльности", 150, "NEW", 300, 3, 0),
            TxTask("ut-4", "uq-1", "Продать 10 десертов", "Десерт дня со скидкой", 200, "IN_PROGRESS", 600, 10, 4),
            TxTask("ut-5", "uq-1", "Продать 3 чая", "Чай к выпечке", 50, "COMPLETED", 0, 3, 3),
            TxTask("ut-6", "uq-1", "Продать 8 сэндвичей", "Сэндвич к обеду", 120, "EXPIRED", 0, 8, 2),
        ).forEach { tasks[it.id] = it }
    }

    // ---- HTTP plumbing -------------------------------------------------------------------------

    private class ApiError(val code: Int, message: String) : Exception(message)

    private class Call(val exchange: HttpExchange, val pathParts: List<String>) {
        val query: Map<String, List<String>> = exchange.requestURI.rawQuery.orEmpty()
            .split('&').filter { it.isNotEmpty() }
            .map { it.substringBefore('=').decoded() to it.substringAfter('=', "").decoded() }
            .groupBy({ it.first }, { it.second })

        fun param(name: String): String? = query[name]?.firstOrNull()

        private val body: JsonObject by lazy {
            runCatching { Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject }
                .getOrElse { throw ApiError(400, "Тело запроса должно быть JSON-объектом") }
        }

        fun bodyField(name: String): String =
            body[name]?.jsonPrimitive?.contentOrNull ?: throw ApiError(400, "Не указано поле $name")

        private fun String.decoded() = URLDecoder.decode(this, Charsets.UTF_8)
    }

    /** A handler returns JSON (200), a PNG (200) or Unit (204); it throws [ApiError] to refuse. */
    private class Route(val method: String, path: String, val handle: (Call) -> Any?) {
        val pattern = Regex(path.replace("{}", "([^/]+)"))
    }

    private val routes = listOf(
        Route("GET", "/users/me") { currentUser(it.query["expand"].orEmpty()) },
        Route("POST", "/users/me/change-password") { changePassword(it.bodyField("currentPassword"), it.bodyField("newPassword")) },
        Route("PUT", "/users/me/avatar") { it.exchange.requestBody.readBytes(); selectAvatar(it.param("type"), it.param("character")) },
        Route("GET", "/users/{}/avatar") { avatarFile(it.pathParts[0]) },
        Route("GET", "/avatars/predefined") { JsonArray(AVATARS.map { avatarOptionJson(it) }) },
        Route("GET", "/user-quests") { JsonArray(userQuestList()) },
        Route("POST", "/user-quests") { join(it.bodyField("questId")) },
        Route("GET", "/user-quests/{}") { userQuestJson(userQuest(it.pathParts[0])) },
        Route("GET", "/user-tasks") { taskPage(it) },
        Route("POST", "/user-tasks/daily-check-in") { checkIn(it.bodyField("userTaskId")) },
        Route("GET", "/user-tasks/{}") { taskJson(tasks[it.pathParts[0]] ?: throw ApiError(404, "Задание не найдено")) },
        Route("GET", "/quests/{}/awards") { quest(it.pathParts[0]); AWARDS_JSON },
        Route("GET", "/quests/{}/instruction") { instructionJson(quest(it.pathParts[0])) },
        Route("GET", "/quests/{}/leaderboard/top") { leaderboardTop(it.pathParts[0], it.param("limit")) },
        Route("GET", "/quests/{}/leaderboard/me") { leaderboardMe(it.pathParts[0]) },
        Route("GET", "/mascot/user-statement") { mascotStatement(variant(it.param("variant"))) },
        Route("GET", "/mascot/image") { buildJsonObject { put("imagePath", mascotPath(variant(it.param("variant")))) } },
    )

    /** Every request's path and query, in the order they came. */
    val requests: MutableList<String> = CopyOnWriteArrayList()

    private fun respond(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        requests += exchange.requestURI.toString()
        try {
            if (path.startsWith("/cdn/")) {
                val cdnPath = path.removePrefix("/cdn/").trimStart('/')
                if (exchange.requestMethod != "GET" || cdnPath !in cdnPaths()) throw ApiError(404, "Файл не найден")
                return send(exchange, 200, "image/png", PNG)
            }
            val token = exchange.requestHeaders.getFirst("Authorization")
                ?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")?.trim()
            if (token == null || tokenOwner(token) == null) {
                exchange.responseHeaders.add("WWW-Authenticate", "Bearer")
                throw ApiError(401, "Требуется авторизация")
            }
            val (route, match) = routes.firstNotNullOfOrNull { route ->
                route.pattern.matchEntire(path)?.takeIf { route.method == exchange.requestMethod }?.let { route to it }
            } ?: throw ApiError(404, "Ресурс не найден: ${exchange.requestMethod} $path")
            when (val result = synchronized(this) { route.handle(Call(exchange, match.groupValues.drop(1))) }) {
                is JsonElement -> send(exchange, 200, "application/json; charset=utf-8", result.toString().toByteArray())
                is ByteArray -> send(exchange, 200, "image/png", result)
                else -> send(exchange, 204, null, ByteArray(0))
            }
        } catch (e: ApiError) {
            sendError(exchange, e.code, e.message.orEmpty())
        } catch (e: Exception) {
            sendError(exchange, 500, "Внутренняя ошибка сервера: $e")
        }
    }

    private fun sendError(exchange: HttpExchange, code: Int, message: String) {
        val error = buildJsonObject {
            put("status", STATUS_NAMES[code] ?: code.toString())
            put("message", message)
            put("errors", JsonArray(emptyList()))
        }
        send(exchange, code, "application/json; charset=utf-8", error.toString().toByteArray())
    }

    private fun send(exchange: HttpExchange, code: Int, contentType: String?, body: ByteArray) {
        contentType?.let { exchange.responseHeaders.set("Content-Type", it) }
        exchange.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
        if (body.isNotEmpty()) exchange.responseBody.write(body)
    }

    // ---- Users and avatars ---------------------------------------------------------------------

    private fun avatarUrl(userId: String) = "/users/$userId/avatar?v=${if (userId == USER_ID) avatar else "1"}"

    private fun currentUser(expand: List<String>) = buildJsonObject {
        put("id", USER_ID)
        put("email", "alex.o@quest.example")
        put("givenName", "Алекс")
        put("familyNameInitial", "О")
        put("jobTitle", "Менеджер по продажам")
        if ("avatar" in expand) put("avatar", buildJsonObject {
            put("type", "PREDEFINED")
            put("url", avatarUrl(USER_ID))
            put("character", avatar)
        })
        if ("organization" in expand) put("organization", buildJsonObject {
            put("id", "org-1")
            put("name", "ООО «Вектор Групп»")
        })
        if ("organizationUnit" in expand) put("organizationUnit", buildJsonObject {
            put("id", "unit-1")
            put("name", "Департамент продаж")
        })
    }

    private fun changePassword(current: String, new: String) {
        if (current != password) throw ApiError(400, "Неверный текущий пароль")
        if (new.isBlank()) throw ApiError(400, "Новый пароль не может быть пустым")
        password = new
    }

    private fun selectAvatar(type: String?, character: String?) {
        if (type != "PREDEFINED") throw ApiError(400, "Поддерживаются только предустановленные аватары")
        if (character !in AVATARS) throw ApiError(400, "Неизвестный аватар: $character")
        avatar = character!!
    }

    private fun avatarFile(userId: String): ByteArray {
        if (userId != USER_ID && OTHERS.none { it.first == userId }) throw ApiError(404, "Пользователь не найден")
        return PNG
    }

    private fun avatarOptionJson(character: String) = buildJsonObject {
        put("url", "avatars/predefined/$character.png")
        put("character", character)
    }

    // ---- Quests and user quests ----------------------------------------------------------------

    private fun quest(id: String) = quests[id] ?: throw ApiError(404, "Квест не найден")

    private fun userQuest(id: String) = userQuests[id] ?: throw ApiError(404, "Квест пользователя не найден")

    /** Running quests the user has not joined come first, as AVAILABLE entries. */
    private fun userQuestList(): List<JsonObject> =
        quests.values.filter { q -> q.phase == "IN_PROGRESS" && userQuests.values.none { it.quest == q } }
            .map { userQuestJson(UserQuest(it, 0, 0, null), available = true) } +
            userQuests.values.map { userQuestJson(it) }

    private fun userQuestJson(uq: UserQuest, available: Boolean = false) = buildJsonObject {
        put("id", uq.id)
        put("quest", buildJsonObject {
            put("id", uq.quest.id)
            put("name", uq.quest.name)
            put("targetXp", uq.quest.targetXp)
            put("iconPath", uq.quest.iconPath)
        })
        put("status", if (available) "AVAILABLE" else uq.quest.phase)
        if (!available) {
            if (uq.quest.phase == "IN_PROGRESS") put("runRate", uq.runRate ?: NO_RUN_RATE)
            put("progress", buildJsonObject {
                put("currentXp", uq.xp)
                put("totalCoins", uq.coins)
            })
        }
        put("schedule", buildJsonArray {
            STAGES.zip(uq.quest.stageDays).forEach { (status, days) ->
                val beginsAt = created + Duration.ofDays(days)
                add(buildJsonObject {
                    put("status", status)
                    put("beginsAt", beginsAt.toString())
                    put("daysTillTheBeginning", ChronoUnit.DAYS.between(today(), beginsAt.atZone(MOSCOW).toLocalDate()))
                })
            }
        })
    }

    private fun join(questId: String): JsonObject {
        val quest = quest(questId)
        if (userQuests.values.any { it.quest == quest }) throw ApiError(409, "Вы уже участвуете в квесте «${quest.name}»")
        val uq = UserQuest(quest, xp = 0, coins = 0, runRate = null)
        userQuests[uq.id] = uq
        listOf(
            CheckInTask("ut-${nextTaskNumber++}", uq.id, streak = 0, lastCheckIn = null),
            TxTask("ut-${nextTaskNumber++}", uq.id, "Первая продажа", "Оформи первую покупку в квесте", 50, "NEW", 1_440, 1, 0),
        ).forEach { tasks[it.id] = it }
        return buildJsonObject { put("userQuest", userQuestJson(uq)) }
    }

    private fun instructionJson(quest: Quest) = buildJsonObject {
        put("title", "Как проходить квест «${quest.name}»")
        put("description", "Выполняй задания, копи опыт и монеты и поднимайся в рейтинге.")
        put("items", JsonArray(INSTRUCTION_ITEMS.mapIndexed { i, (icon, title, description) ->
            buildJsonObject {
                put("order", i + 1)
                icon?.let { put("icon", it) }
                put("title", title)
                put("description", description)
            }
        }))
        put("qnaItems", JsonArray(QNA_ITEMS.mapIndexed { i, (question, answer) ->
            buildJsonObject {
                put("order", i + 1)
                put("question", question)
                put("answer", answer)
            }
        }))
    }

    // ---- Leaderboards --------------------------------------------------------------------------

    /** Entries by score; the user takes part with their quest XP once they have joined. */
    private fun leaderboard(questId: String): List<JsonObject> {
        val quest = quest(questId)
        val others = OTHERS.mapIndexed { i, (id, name) -> Triple(id, name, quest.boardTop - quest.boardTop / 25 * i) }
        val me = userQuests.values.find { it.quest == quest }?.let { Triple(USER_ID, "Алекс О.", it.xp) }
        return (others + listOfNotNull(me)).sortedByDescending { it.third }.mapIndexed { i, (id, name, score) ->
            buildJsonObject {
                put("rank", i + 1)
                put("score", score)
                put("user", buildJsonObject {
                    put("id", id)
                    put("displayName", name)
                    put("avatarUrl", avatarUrl(id))
                })
            }
        }
    }

    private fun leaderboardTop(questId: String, limit: String?): JsonArray {
        val count = limit?.let { it.toIntOrNull() ?: throw ApiError(400, "Некорректный limit: $it") } ?: 5
        return JsonArray(leaderboard(questId).take(count.coerceAtLeast(0)))
    }

    private fun leaderboardMe(questId: String): JsonObject =
        leaderboard(questId).find { it["user"]!!.jsonObject["id"]!!.jsonPrimitive.content == USER_ID }
            ?: throw ApiError(404, "Вы ещё не участвуете в квесте «${quest(questId).name}»")

    // ---- User tasks ----------------------------------------------------------------------------

    private fun today(): LocalDate = LocalDate.now(MOSCOW)

    private fun Instant.moscowDate(): LocalDate = atZone(MOSCOW).toLocalDate()

    /** The streak survives only while the last check-in was today or yesterday (Moscow). */
    private fun CheckInTask.liveStreak(): Int =
        if (lastCheckIn?.moscowDate()?.let { it >= today().minusDays(1) } == true) streak else 0

    private fun CheckInTask.checkedInToday() = lastCheckIn?.moscowDate() == today()

    private fun Task.status() = when (this) {
        is TxTask -> status
        is CheckInTask -> if (checkedInToday()) "IN_PROGRESS" else "NEW"
    }

    private fun taskJson(task: Task) = buildJsonObject {
        put("taskType", task.type)
        put("id", task.id)
        put("name", task.name)
        put("description", task.description)
        put("status", task.status())
        when (task) {
            is TxTask -> {
                put("reward", task.reward)
                put("remainingMinutes", task.remainingMinutes)
                put("targetCount", task.target)
                put("progress", buildJsonObject { put("currentCount", task.done) })
            }
            is CheckInTask -> {
                put("reward", STREAK_REWARDS[task.liveStreak()])
                put("remainingMinutes", Duration.between(Instant.now(), today().plusDays(1).atStartOfDay(MOSCOW)).toMinutes())
                put("streakRewards", JsonArray(STREAK_REWARDS.map { JsonPrimitive(it) }))
                put("progress", buildJsonObject {
                    put("currentStreak", task.liveStreak())
                    put("lastCheckedInAt", task.lastCheckIn?.toString())
                })
            }
        }
    }

    /** Filters: uqId (required), status, type, excludedTaskTypes (comma-separated or repeated), size. */
    private fun taskPage(call: Call): JsonObject {
        val uqId = call.param("uqId") ?: throw ApiError(400, "Не указан параметр uqId")
        userQuest(uqId)
        val status = call.param("status")
        val type = call.param("type")
        val excluded = call.query["excludedTaskTypes"].orEmpty().flatMap { it.split(',') }.map { it.trim() }
        val size = call.param("size")?.let { it.toIntOrNull() ?: throw ApiError(400, "Некорректный size: $it") }
        val items = tasks.values.filter {
            it.uqId == uqId && (status == null || it.status() == status) &&
                (type == null || it.type == type) && it.type !in excluded
        }
        return buildJsonObject { put("items", JsonArray(items.take(size ?: items.size).map { taskJson(it) })) }
    }

    /** Claims today's streak reward into the quest XP; a second claim the same Moscow day is refused. */
    private fun checkIn(taskId: String) {
        val task = tasks[taskId] ?: throw ApiError(404, "Задание не найдено")
        if (task !is CheckInTask) throw ApiError(400, "Задание «${task.name}» не является ежедневным входом")
        if (task.checkedInToday()) throw ApiError(409, "Сегодня вы уже отметились. Возвращайтесь завтра!")
        val streak = task.liveStreak()
        userQuest(task.uqId).xp += STREAK_REWARDS[streak]
        task.streak = (streak + 1) % STREAK_REWARDS.size
        task.lastCheckIn = Instant.now()
    }

    // ---- Mascot --------------------------------------------------------------------------------

    private fun variant(name: String?): String =
        name?.takeIf { it in MASCOT_STATEMENTS } ?: throw ApiError(400, "Неизвестный вариант маскота: $name")

    private fun mascotPath(variant: String) = "mascot/fennec/${variant.lowercase()}.png"

    private fun mascotStatement(variant: String) = buildJsonObject {
        put("avatarPath", mascotPath(variant))
        put("userStatement", MASCOT_STATEMENTS.getValue(variant))
    }

    // ---- Static files --------------------------------------------------------------------------

    /** Every CDN path the data hands out. */
    private fun cdnPaths(): Set<String> =
        quests.values.map { it.iconPath }.toSet() +
            MASCOT_STATEMENTS.keys.map { mascotPath(it) } +
            INSTRUCTION_ITEMS.mapNotNull { it.first } +
            AVATARS.map { "avatars/predefined/$it.png" }

    private companion object {
        const val USER_ID = "user-1"
        val MOSCOW: ZoneId = ZoneId.of("Europe/Moscow")
        val STAGES = listOf("IN_PROGRESS", "STOPPED", "FINISHED", "CLOSED")
        val STREAK_REWARDS = listOf(10, 20, 30, 50, 75, 100, 150)
        val AVATARS = listOf("fox", "owl", "bear", "raccoon", "hedgehog")
        val STATUS_NAMES = mapOf(
            400 to "BAD_REQUEST", 401 to "UNAUTHORIZED", 404 to "NOT_FOUND",
            409 to "CONFLICT", 500 to "INTERNAL_SERVER_ERROR",
        )

        val NO_RUN_RATE = buildJsonObject {
            put("runRateDetails", JsonNull)
            put("runRateIndicator", "NO_DATA")
        }

        val AWARDS_JSON = JsonArray(listOf(1 to 3_000, 2 to 2_000, 3 to 1_000, 4 to 500, 5 to 250).map { (rank, coins) ->
            buildJsonObject {
                put("rank", rank)
                put("coins", coins)
            }
        })

        /** Other participants, best first: user-2 … user-21. */
        val OTHERS: List<Pair<String, String>> = listOf(
            "Марк М.", "Виолетта С.", "Иван К.", "Ольга Р.", "Денис П.", "Анна Б.", "Тимур Н.", "Кира Л.",
            "Роман В.", "София Г.", "Павел Е.", "Ева Т.", "Никита Ж.", "Дарья Ф.", "Глеб Ч.", "Мария Ш.",
            "Артём Ю.", "Лиза Я.", "Егор Ц.", "Вера Х.",
        ).mapIndexed { i, name -> "user-${i + 2}" to name }

        val INSTRUCTION_ITEMS: List<Triple<String?, String, String>> = listOf(
            Triple("quest/instruction/tasks.png", "Выполняй задания", "Каждый день появляются задания — за них начисляется опыт."),
            Triple("quest/instruction/check-in.png", "Заходи каждый день", "Ежедневный вход продлевает серию и увеличивает награду."),
            Triple("quest/instruction/leaderboard.png", "Соревнуйся", "Лучшие по опыту получают монеты в конце квеста."),
            Triple(null, "Обменивай монеты", "После завершения квеста монеты можно обменять на призы."),
        )

        val QNA_ITEMS = listOf(
            "Как начисляется опыт?" to "За каждое выполненное задание и ежедневный вход.",
            "Что будет, если пропустить день?" to "Серия ежедневных входов начнётся заново.",
            "Когда можно потратить монеты?" to "После остановки квеста и до его закрытия.",
        )

        val MASCOT_STATEMENTS = mapOf(
            "GREETING" to "Привет! Я Фенек и помогу тебе пройти квест.",
            "SAD" to "Ты немного отстаёшь от плана. Давай поднажмём!",
            "ENCOURAGING" to "Хороший темп! Продолжай в том же духе.",
            "HAPPY" to "Отличная работа! Ты опережаешь план.",
            "DELIGHTED" to "Блестяще! Ты среди лучших!",
            "READS_A_BOOK" to "Загляни в правила — там много полезного.",
        )

        /** A 64×64 solid orange PNG, served for every avatar and CDN image. */
        val PNG: ByteArray = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB).let { image ->
            image.createGraphics().apply { color = Color(0xF2, 0x8C, 0x28); fillRect(0, 0, 64, 64); dispose() }
            ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        }
    }
}
