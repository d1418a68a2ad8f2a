/*
 * A single preview User with a predefined fox avatar, an organization and an organization unit.
 * Its three ids come from Uuid.random(), so they differ on every run.
 */
package ru.b2g.world_of_quests.ui.preview

import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import ru.b2g.world_of_quests.data.model.avatar.PredefinedAvatar
import ru.b2g.world_of_quests.data.model.organization.Organization
import ru.b2g.world_of_quests.data.model.organization.OrganizationUnit
import ru.b2g.world_of_quests.data.model.user.User

/**
 * Opt-in is needed for the experimental Uuid.random().
 */
@OptIn(ExperimentalUuidApi::class)
object PreviewUsers {
    /**
     * The avatar url is a relative path, and the user, organization and unit ids are separate
     * random values.
     */
    val nb =
        User(
            id = Uuid.random().toString(),
            email = "ivan.p@mail.example",
            givenName = "Иван",
            familyNameInitial = "П",
            jobTitle = "Менеджер по продажам",
            avatar = PredefinedAvatar(
                url = "/static/avatars/fox.png",
                character = "fox",
            ),
            organization = Organization(
                id = Uuid.random().toString(),
                name = "ООО «Вектор Групп»",
            ),
            organizationUnit = OrganizationUnit(
                id = Uuid.random().toString(),
                name = "Департамент продаж",
            ),
        )
}
