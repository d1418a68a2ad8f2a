package ru.b2g.world_of_quests.data.repository.user

/**
 * Output follows enum declaration order, not set order; an empty set gives an empty list.
 */
internal fun buildCurrentUserExpandParameters(expand: Set<UserExpandableField> = emptySet()): List<String> =
    UserExpandableField.entries
        .filter(expand::contains)
        .map(UserExpandableField::fieldName)

internal fun buildPredefinedAvatarSelectionParameters(character: String): List<Pair<String, String>> =
    listOf(
        "type" to "PREDEFINED",
        "character" to character
    )
