/*
 * Builds the quest leaderboard block: a title above a card that shows either an empty-state
 * message or one row per entry, with dividers between rows. LeaderboardTop walks the entries in
 * the given order and passes each one to QuestLeaderboardRow, flagging the current user's row.
 * That row draws the rank, a round avatar from LeaderboardAvatar, the name and a score formatted
 * by formatScore. The current user's row and avatar swap the secondary-container and
 * surface-container colour pairs, so the avatar circle still contrasts with its row.
 */
package ru.b2g.world_of_quests.ui.component.leaderboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import ru.b2g.world_of_quests.data.model.leaderboard.LeaderboardEntry
import ru.b2g.world_of_quests.ui.component.image.UserAvatarImage
import ru.b2g.world_of_quests.ui.theme.AppTheme
import ru.b2g.world_of_quests.ui.theme.CydeLiaAppTheme

/**
 * Renders entries in list order and does not sort them, so the rank column shows entry.rank as
 * supplied even if the list is out of order; an empty list shows only the placeholder text inside
 * the card.
 */
@Composable
fun LeaderboardTop(
    currentUserId: String,
    entries: List<LeaderboardEntry>,
    modifier: Modifier = Modifier
) {
    val dimens = AppTheme.dimens

    // Верстка рейтинга очков квеста
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Лидеры квеста",
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.SemiBold
        )

        Spacer(modifier = Modifier.size(dimens.spacing.sm))

        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(dimens.spacing.md),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surfaceContainer
            )
        ) {
            // The card is always drawn, so an empty leaderboard keeps the same frame and the title
            // stays in place.
            if (entries.isEmpty()) {
                // Вывод пустого списка рейтинга
                Text(
                    text = "Пока нет участников в рейтинге.",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = dimens.spacing.md,
                            vertical = dimens.spacing.xxl
                        ),
                    style = MaterialTheme.typography.bodyLarge.copy(textAlign = TextAlign.Center),
                    color = MaterialTheme.colorScheme.onSurface
                )
            } else {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Highlighting depends only on entry.isForUser with the given id; if several
                    // entries match, each one is highlighted and marked.
                    entries.forEachIndexed { index, entry ->
                        // Вывод строки квест-рейтинга
                        QuestLeaderboardRow(
                            entry = entry,
                            isCurrentUser = entry.isForUser(currentUserId)
                        )
                        // Dividers go only between rows, so n entries get n minus 1 dividers and a
                        // single entry gets none.
                        if (index != entries.lastIndex) {
                            // Вывод разделителя квест-рейтинга
                            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun QuestLeaderboardRow(
    entry: LeaderboardEntry,
    isCurrentUser: Boolean,
    modifier: Modifier = Modifier
) {
    val dimens = AppTheme.dimens
    // The row background is surfaceContainer, the same as the card, for other users, so only the
    // current user's row stands out.
    val containerColor = if (isCurrentUser) {
        MaterialTheme.colorScheme.secondaryContainer
    } else {
        MaterialTheme.colorScheme.surfaceContainer
    }
    val contentColor = if (isCurrentUser) {
        MaterialTheme.colorScheme.onSecondaryContainer
    } else {
        MaterialTheme.colorScheme.onSurface
    }

    // Верстка квест-рейтинга
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = containerColor,
        contentColor = contentColor
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = dimens.spacing.md,
                    vertical = dimens.spacing.sm
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(dimens.spacing.sm)
        ) {
            // The fixed width keeps names and scores aligned across rows whatever the number of
            // digits in the rank.
            Text(
                text = entry.rank.toString(),
                modifier = Modifier.width(dimens.iconSizes.extraLarge),
                color = contentColor,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            LeaderboardAvatar(
                avatarUrl = entry.user.avatarUrl,
                displayName = entry.user.displayName,
                isCurrentUser = isCurrentUser
            )

            // The weight lets the name take the leftover width and be cut with an ellipsis, so the
            // score at the end is never pushed out of the row.
            Text(
                text = if (isCurrentUser) "${entry.user.displayName} (Вы)" else entry.user.displayName,
                modifier = Modifier.weight(1f),
                color = contentColor,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = if (isCurrentUser) FontWeight.Bold else FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )

            Text(
                text = formatScore(entry.score),
                color = contentColor,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.End,
                maxLines = 1
            )
        }
    }
}

/**
 * Uses the reverse colour pair of the row, so the highlighted row gets a surfaceContainer circle
 * and other rows get a secondaryContainer circle.
 */
@Composable
private fun LeaderboardAvatar(
    avatarUrl: String,
    displayName: String,
    isCurrentUser: Boolean
) {
    val dimens = AppTheme.dimens
    val containerColor = if (isCurrentUser) {
        MaterialTheme.colorScheme.surfaceContainer
    } else {
        MaterialTheme.colorScheme.secondaryContainer
    }
    val contentColor = if (isCurrentUser) {
        MaterialTheme.colorScheme.onSurface
    } else {
        MaterialTheme.colorScheme.onSecondaryContainer
    }

    // Вывод аватара участника рейтинга
    Surface(
        modifier = Modifier
            .size(dimens.avatarSizes.medium)
            .clip(CircleShape),
        shape = CircleShape,
        color = containerColor,
        contentColor = contentColor
    ) {
        // The same container and content colours are passed as fallback colours, so the
        // placeholder matches the circle it sits in.
        UserAvatarImage(
            avatarUrl = avatarUrl,
            displayName = displayName,
            modifier = Modifier.fillMaxSize(),
            contentDescription = "Аватар пользователя",
            fallbackContentColor = contentColor,
            fallbackContainerColor = containerColor
        )
    }
}

/**
 * Groups digits in threes from the right with non-breaking spaces, so the score never wraps at a
 * separator; for example 1234567 becomes "1 234 567" and 999 stays unchanged.
 */
private fun formatScore(value: Long): String {
    val raw = value.toString()
    val formatted = StringBuilder()
    for (index in raw.indices) {
        val char = raw[index]
        // A space goes before a digit when the number of characters from it to the end is a
        // multiple of three; the sign check stops a space after the minus, so -123456 becomes
        // "-123 456" and not "- 123 456".
        val shouldInsertSpace = index > 0 && (raw.length - index) % 3 == 0 && raw[index - 1] != '-'
        if (shouldInsertSpace) {
            formatted.append('\u00A0')
        }
        formatted.append(char)
    }
    return formatted.toString()
}

/**
 * Previews only the empty-state branch, because the entry list is empty.
 */
@Preview
@Composable
fun LeaderboardTopPreview() {
    CydeLiaAppTheme {
        LeaderboardTop(
            currentUserId = "",
            entries = emptyList()
        )
    }
}
