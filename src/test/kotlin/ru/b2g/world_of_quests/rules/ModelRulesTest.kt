/*
 * Unit checks of model and helper rules with no app or server: schedule lookups on a user quest,
 * when an avatar choice can be saved, the theme key fallback, leaderboard display helpers, URL and
 * expand-parameter builders, and JsonUtil flattening.
 */
package ru.b2g.world_of_quests.rules

import kotlin.time.Instant
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.b2g.world_of_quests.AppConfig
import ru.b2g.world_of_quests.data.model.avatar.PredefinedAvatarOption
import ru.b2g.world_of_quests.data.model.leaderboard.LeaderboardEntry
import ru.b2g.world_of_quests.data.model.leaderboard.LeaderboardUser
import ru.b2g.world_of_quests.data.model.quest.Quest
import ru.b2g.world_of_quests.data.model.user_quest.UserQuest
import ru.b2g.world_of_quests.data.model.user_quest.UserQuestScheduleEntry
import ru.b2g.world_of_quests.data.model.user_quest.UserQuestStatus
import ru.b2g.world_of_quests.data.repository.user.UserExpandableField
import ru.b2g.world_of_quests.data.repository.user.buildCurrentUserExpandParameters
import ru.b2g.world_of_quests.ui.component.image.buildUserAvatarUrl
import ru.b2g.world_of_quests.ui.screen.leaderboard.formatLeaderboardNumber
import ru.b2g.world_of_quests.ui.screen.leaderboard.shouldShowCurrentUserSeparately
import ru.b2g.world_of_quests.ui.state.avatar.AvatarSelectionScreenState
import ru.b2g.world_of_quests.ui.theme.AppThemeColor
import ru.b2g.world_of_quests.util.JsonUtil
import ru.b2g.world_of_quests.util.StaticDataHelper
import ru.b2g.world_of_quests.util.formatAsMoscowDate

class ModelRulesTest {
    @Test
    fun userQuestDatesComeFromItsSchedule() {
        val closesAt = Instant.parse("2026-12-31T21:00:00Z")
        val schedule = setOf(
            UserQuestScheduleEntry(UserQuestStatus.STOPPED, Instant.parse("2026-12-20T21:00:00Z"), 3),
            UserQuestScheduleEntry(UserQuestStatus.CLOSED, closesAt, 14),
        )
        val quest = UserQuest("uq", Quest("q", "Q", 100, "q.png"), UserQuestStatus.CLOSED, schedule = schedule)
        // For a CLOSED quest, finishDate is the CLOSED entry's instant, but it throws
        // IllegalStateException once the status is FINISHED, which has no schedule entry. The days
        // values 3 and 14 come straight from the STOPPED and CLOSED entries, and the missing
        // FINISHED entry gives null.
        assertEquals(closesAt, quest.finishDate)
        assertEquals(3L, quest.daysTillStop())
        assertEquals(14L, quest.daysTillClose())
        assertNull(quest.daysTillFinish())
        assertNull(quest.copy(schedule = null).daysTillStop())
        assertThrows(IllegalStateException::class.java) { quest.copy(status = UserQuestStatus.FINISHED).finishDate }
        // 21:00 UTC on 31 December is midnight of 1 January in Moscow (UTC+3), so the formatted
        // date rolls over.
        assertEquals("2027-01-01", closesAt.formatAsMoscowDate())
    }

    @Test
    fun avatarSelectionCanSaveOnlyANewChoiceWhileIdle() {
        val options = listOf(PredefinedAvatarOption("/fox", "fox"), PredefinedAvatarOption("/owl", "owl"))
        // canSave holds only when a selection exists, differs from currentCharacter and no save is
        // running. selectedAvatar looks the character up in options and gives null for one that
        // isn't listed.
        val state = AvatarSelectionScreenState(options, currentCharacter = "fox", selectedCharacter = "owl")
        assertTrue(state.canSave)
        assertEquals(options[1], state.selectedAvatar)
        assertFalse(state.copy(selectedCharacter = "fox").canSave)
        assertFalse(state.copy(selectedCharacter = null).canSave)
        assertFalse(state.copy(saving = true).canSave)
        assertNull(state.copy(selectedCharacter = "cat").selectedAvatar)
    }

    @Test
    fun themeKeyFallsBackToTheDefault() {
        assertEquals(AppThemeColor.Green, AppThemeColor.fromKey("green"))
        // An unknown key gives the same colour as null. The last check proves that no two entries
        // share a key, so fromKey can't be ambiguous.
        assertEquals(AppThemeColor.fromKey(null), AppThemeColor.fromKey("no-such-colour"))
        assertEquals(AppThemeColor.entries.size, AppThemeColor.entries.map { it.key }.toSet().size)
    }

    @Test
    fun leaderboardShowsTheUserApartOnlyOutsideTheTopAndGroupsDigits() {
        // Entries built from the same id are equal in every field. The user is shown apart only
        // when given and absent from the top list.
        fun entry(id: String) = LeaderboardEntry(1, 10, LeaderboardUser(id, id, "/$id"))
        assertTrue(shouldShowCurrentUserSeparately(listOf(entry("a")), entry("me")))
        assertFalse(shouldShowCurrentUserSeparately(listOf(entry("a"), entry("me")), entry("me")))
        assertFalse(shouldShowCurrentUserSeparately(listOf(entry("a")), null))
        assertEquals("7", formatLeaderboardNumber(7))
        // Digits are grouped in threes with U+00A0 no-break spaces, so 1234567 gives 1 234 567.
        assertEquals("1\u00A0234\u00A0567", formatLeaderboardNumber(1_234_567))
    }

    @Test
    fun urlsAndParametersAreBuiltFromTheirBases() {
        assertEquals(AppConfig.staticResourceBasePath + "/quest/icons/q-1.png", StaticDataHelper.buildCdnUrl("quest/icons/q-1.png"))
        // An empty path gives the bare base path, with no separator appended.
        assertEquals(AppConfig.staticResourceBasePath, StaticDataHelper.buildCdnUrl(""))
        // A relative avatar path is appended to the API base, keeping its query.
        assertEquals("http://api.test/v1/users/u-1/avatar?v=2", buildUserAvatarUrl("/users/u-1/avatar?v=2", "http://api.test/v1"))
        // The names come out as avatar then organizationUnit, not in the set's insertion order.
        assertEquals(
            listOf("avatar", "organizationUnit"),
            buildCurrentUserExpandParameters(setOf(UserExpandableField.OrganizationUnit, UserExpandableField.Avatar)),
        )
    }

    @Test
    fun jsonUtilTurnsNestedJsonIntoPlainValues() {
        val json = Json.parseToJsonElement("""{"a":[1,{"b":"x"}],"c":{"d":true},"e":null}""")
        // Every primitive becomes its string content, so 1, true and JSON null become "1", "true"
        // and "null". Arrays become lists and objects become maps, recursively.
        assertEquals(mapOf("a" to listOf("1", mapOf("b" to "x")), "c" to mapOf("d" to "true"), "e" to "null"), JsonUtil.toMap(json.jsonObject))
        assertEquals(listOf("1", mapOf("b" to "x")), JsonUtil.toList(json.jsonObject["a"]!!.jsonArray))
    }
}
