@file:JvmName("ProfileViewModelKt")

package ru.b2g.world_of_quests.ui.screen.profile

import ru.b2g.world_of_quests.data.repository.user.UserExpandableField

/** Поля `expand` для запроса текущего пользователя в профиле. */
fun buildProfileUserExpandFields(): Set<UserExpandableField> =
    setOf(
        UserExpandableField.Avatar,
        UserExpandableField.Organization,
        UserExpandableField.OrganizationUnit,
    )
