/*
 * Draws a card that summarizes a user's progress on one quest: earned points, total coins, a
 * points-per-coin rate, a progress bar and the quest's target. UserQuestSummary reads the quest
 * and its progress from a UserQuest and derives a clamped progress fraction and an integer
 * exchange rate. It passes the points, coins and target through formatNumber for digit grouping.
 * The preview builds a sample UserQuest and renders the card inside the app theme.
 */
package ru.b2g.world_of_quests.ui.component.quest

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.SyncAlt
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import ru.b2g.world_of_quests.data.model.quest.Quest
import ru.b2g.world_of_quests.data.model.user_quest.UserQuest
import ru.b2g.world_of_quests.data.model.user_quest.UserQuestProgress
import ru.b2g.world_of_quests.data.model.user_quest.UserQuestStatus
import ru.b2g.world_of_quests.ui.theme.AppTheme
import ru.b2g.world_of_quests.ui.theme.CydeLiaAppTheme
import cydelia.composeapp.generated.resources.Res
import cydelia.composeapp.generated.resources.coins_24

@Composable
fun UserQuestSummary(
    userQuest: UserQuest
) {
    val dimens = AppTheme.dimens
    val quest = userQuest.quest
    // The non-null assertion makes progress a precondition: a UserQuest whose progress is null
    // throws a NullPointerException here, before anything is drawn.
    val progress = userQuest.progress!!
    val currentXp = progress.currentXp
    val targetXp = quest.targetXp
    val totalCoins = progress.totalCoins
    // A target of zero or less shows an empty bar instead of dividing by zero, and coerceIn caps
    // overshoot, so 399 of 500 gives 0.798 while 600 of 500 gives 1.0, not 1.2.
    val progressFloat = if (targetXp > 0) {
        currentXp.toFloat() / targetXp.toFloat()
    } else {
        0f
    }.coerceIn(0f, 1f)

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(dimens.spacing.md),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainer)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = dimens.spacing.md,
                    vertical = dimens.spacing.sm
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // SpaceBetween pushes the points group to the left edge and the coin pill to the right
            // edge of the full-width header row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // contentDescription is null, so accessibility services skip the icon and read
                    // only the texts beside it.
                    Icon(
                        imageVector = Icons.Default.Bolt,
                        contentDescription = null,
                        modifier = Modifier.size(dimens.iconSizes.extraLarge),
                        tint = MaterialTheme.colorScheme.primary
                    )
                    Spacer(modifier = Modifier.width(dimens.spacing.xs))

                    Text(
                        text = formatNumber(currentXp),
                        style = MaterialTheme.typography.headlineLarge,
                        fontWeight = FontWeight.Bold,
                        color = MaterialTheme.colorScheme.onPrimaryContainer
                    )

                    Spacer(modifier = Modifier.width(dimens.spacing.sm))

                    Text(
                        text = "баллов",
                        style = MaterialTheme.typography.titleMedium,
                        color = MaterialTheme.colorScheme.onPrimaryContainer
                    )
                }

                // The 50 percent corner radius makes the surface a pill, and the border is given
                // the same shape so its outline follows the rounded edges instead of the
                // rectangular bounds.
                Surface(
                    shape = RoundedCornerShape(percent = 50),
                    modifier = Modifier.border(
                        1.5.dp,
                        MaterialTheme.colorScheme.tertiary,
                        RoundedCornerShape(percent = 50)
                    )
                ) {
                    Row(
                        modifier = Modifier.padding(
                            horizontal = dimens.spacing.md,
                            vertical = dimens.spacing.sm
                        ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(Res.drawable.coins_24),
                            contentDescription = null,
                            modifier = Modifier.size(dimens.iconSizes.large),
                            tint = MaterialTheme.colorScheme.tertiary
                        )

                        Spacer(modifier = Modifier.width(dimens.spacing.xs))

                        Text(
                            text = formatNumber(totalCoins),
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.Bold,
                            color = MaterialTheme.colorScheme.tertiary
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.size(dimens.spacing.xs))

            // The exchange-rate row is shown only when coins are positive, which also keeps the
            // division on the next line from dividing by zero.
            if (totalCoins > 0) {
                // This is integer division and drops any remainder: with the preview's 399 points
                // and 120 coins it gives 3, not 3.325.
                val pointsPerCoin = currentXp / totalCoins

                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Default.SyncAlt,
                        contentDescription = null,
                        modifier = Modifier.size(dimens.iconSizes.small),
                        tint = MaterialTheme.colorScheme.onPrimaryContainer
                    )

                    Spacer(modifier = Modifier.width(dimens.spacing.xs))

                    Text(
                        text = "$pointsPerCoin баллов = 1 монета",
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onPrimaryContainer
                    )
                }
            }

            Spacer(modifier = Modifier.size(dimens.spacing.sm))

            // The bar receives the precomputed fraction, already clamped to between 0 and 1,
            // through the lambda form of the progress parameter.
            LinearProgressIndicator(
                progress = { progressFloat },
                modifier = Modifier.fillMaxWidth(),
                trackColor = MaterialTheme.colorScheme.surfaceVariant
            )

            Spacer(modifier = Modifier.size(dimens.spacing.sm))

            // Align.End inside the Column places the target label under the right end of the
            // progress bar.
            Text(
                text = "Цель: ${formatNumber(targetXp)}",
                modifier = Modifier.align(Alignment.End),
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
                color = MaterialTheme.colorScheme.onPrimaryContainer,
            )
        }
    }
}

/** Splits the digits into groups of three separated by non-breaking spaces. */
private fun formatNumber(value: Long): String {
    // The string keeps the minus sign of negative values, so the sign counts toward the length
    // used for the grouping math below.
    val str = value.toString()
    val result = StringBuilder()
    val length = str.length

    for (i in 0 until length) {
        val char = str[i]

        if (i > 0) {
            // A separator goes before position i when the number of characters from i to the end
            // is a multiple of three: for "1234567" this happens at i = 1 and i = 4, which gives
            // "1 234 567".
            val atGroupBoundary = (length - i) % 3 == 0
            // No separator is placed directly after a leading minus: for "-123456", the boundary
            // at i = 1 is skipped, which gives "-123 456" rather than "- 123 456".
            if (atGroupBoundary && str[i - 1] != '-') {
                // A non-breaking space keeps a grouped number from wrapping onto two lines inside
                // the narrow header texts.
                result.append('\u00A0')
            }
        }

        result.append(char)
    }

    return result.toString()
}

@Composable
@Preview
@Suppress("DEPRECATION")
fun UserQuestSummaryPreview() {
    // The sample values make every optional part appear: positive coins show the rate row (399 /
    // 120 = 3), and 399 of 500 fills the bar to about 80 percent.
    val userQuestsPreview = UserQuest(
        id = "1",
        quest = Quest(
            id = "2",
            name = "Закалка огнем",
            iconPath = "https://cdn-icons-png.flaticon.com/128/4628/4628679.png",
            targetXp = 500
        ),
        status = UserQuestStatus.IN_PROGRESS,
        progress = UserQuestProgress(
            currentXp = 399,
            totalCoins = 120
        )
    )

    CydeLiaAppTheme {
        UserQuestSummary(userQuest = userQuestsPreview)
    }
}
