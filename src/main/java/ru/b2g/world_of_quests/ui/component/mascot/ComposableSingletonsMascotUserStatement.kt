package ru.b2g.world_of_quests.ui.component.mascot

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.b2g.world_of_quests.data.model.mascot.MascotUserStatement

// Preview content: mascot greeting statement.
internal val mascotUserStatementPreviewContent: @Composable () -> Unit = {
    MascotUserStatementComposable(
        Modifier.padding(16.dp),
        MascotUserStatement(
            "mascot/fennec/greeting.png",
            "Привет, давай начнем.",
        ),
    )
}
