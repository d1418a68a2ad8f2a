/*
 * Bundles a user with a list of user quests for quest selection; as a plain class it gets no
 * generated equals or copy.
 */
package ru.b2g.world_of_quests.ui.state.quest_selection

import ru.b2g.world_of_quests.data.model.user.User
import ru.b2g.world_of_quests.data.model.user_quest.UserQuest

class QuestSelectionScreenState(
    val user: User,
    val userQuests: List<UserQuest>
)
