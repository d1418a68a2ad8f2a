package ru.b2g.world_of_quests.ui.screen.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Business
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import ru.b2g.world_of_quests.data.model.user.User
import ru.b2g.world_of_quests.ui.theme.AppTheme

/**
 * Renders the user's organization as a titled card with an icon, the organization name and, when
 * present, its unit name.
 */
@Composable
private fun OrganizationSection(user: User) {
    val dimens = AppTheme.dimens

    // Precondition: callers must only show this section when user.organization is set, because the
    // non-null assertion throws on null.
    val orgName = user.organization!!.name
    // The unit is optional, so its absence is kept as null rather than asserted.
    val orgUnitName = user.organizationUnit?.name

    Column(
        modifier = Modifier.Companion
            .fillMaxWidth()
            .padding(horizontal = dimens.spacing.md),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Companion.Start,
    ) {
        Text(
            modifier = Modifier.padding(bottom = dimens.spacing.sm),
            text = "Организация",
            style = MaterialTheme.typography.titleMedium,
        )
        Card(modifier = Modifier.Companion.fillMaxWidth()) {
            Row(
                modifier = Modifier.Companion
                    .fillMaxWidth()
                    .padding(dimens.spacing.sm),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Companion.CenterVertically
            ) {
                IconBox(icon = Icons.Filled.Business)
                // The start padding keeps the texts clear of the icon.
                Column(
                    modifier = Modifier.Companion.padding(start = dimens.spacing.md),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Companion.Start,
                ) {
                    Text(
                        text = orgName,
                        fontWeight = FontWeight.Companion.SemiBold,
                        style = MaterialTheme.typography.titleMedium
                    )
                    // Without a unit the card shows only the organization name, with no empty
                    // second line.
                    if (orgUnitName != null) {
                        Text(
                            text = orgUnitName,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
        }
    }
}
