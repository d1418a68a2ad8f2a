/*
 * Renders a quest's task screen as a centered heading plus the quest id, placed inside
 * QuestScreenWithBottomBar, which receives all four arguments and hands back the padding the
 * content applies. A preview composable fills the ids with random UUIDs and wraps the screen in
 * the app theme.
 */
package ru.b2g.world_of_quests.ui.screen.user_task

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import ru.b2g.world_of_quests.ui.screen.shared.QuestScreenWithBottomBar
import ru.b2g.world_of_quests.ui.theme.CydeLiaAppTheme

/**
 * The default navController comes from rememberNavController when the caller passes none, which
 * lets the preview run without a navigation host.
 */
@Composable
fun QuestTasksScreen(questId: String, questName: String, userQuestId: String,
                     navController: NavController = rememberNavController()
) {
    // Applying the supplied padding to the column keeps the centered content inside the area the
    // wrapper leaves free.
    QuestScreenWithBottomBar(questId, questName, userQuestId, navController) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Задания квеста",
                modifier = Modifier.padding(bottom = 16.dp),
                style = MaterialTheme.typography.headlineMedium,
                textAlign = TextAlign.Center
            )
            // Only questId is shown here; questName reaches just the wrapper.
            Text(
                text = "Квест: $questId",
                modifier = Modifier.padding(bottom = 16.dp),
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * The opt-in is required because kotlin.uuid.Uuid is experimental API.
 */
@OptIn(ExperimentalUuidApi::class)
@Preview(showBackground = true)
@Composable
fun QuestTasksScreenPreview() {
    // The theme makes MaterialTheme.typography resolve to the app's text styles in the preview.
    CydeLiaAppTheme() {
        QuestTasksScreen(
            questId = Uuid.random().toString(),
            questName = "Битва продаж",
            userQuestId = Uuid.random().toString()
        )
    }
}
