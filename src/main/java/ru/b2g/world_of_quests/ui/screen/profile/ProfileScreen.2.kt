package ru.b2g.world_of_quests.ui.screen.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Badge
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Place
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import ru.b2g.world_of_quests.R
import ru.b2g.world_of_quests.data.model.user.User
import ru.b2g.world_of_quests.ui.component.image.UserAvatarImage
import ru.b2g.world_of_quests.ui.theme.AppTheme

/**
 * Reading State.value during composition makes the caller recompose when this state changes.
 */
private fun readChangePasswordError(changePasswordError: State<String?>): String? =
    changePasswordError.value

@Suppress("NOTHING_TO_INLINE")
private inline fun isChangePasswordLoading(changePasswordLoading: State<Boolean>): Boolean =
    changePasswordLoading.value

@Suppress("NOTHING_TO_INLINE")
private inline fun isShowChangePasswordDialog(showChangePasswordDialog: State<Boolean>): Boolean =
    showChangePasswordDialog.value

@Composable
private fun ProfileHeader(
    user: User,
    onAvatarClick: () -> Unit,
) {
    val dimens = AppTheme.dimens
    // Throws IllegalArgumentException when the user has no avatar, so callers must only show this
    // header for users whose avatar is set.
    val avatarUrl = requireNotNull(user.avatar).url

    Box(
        modifier = Modifier,
        contentAlignment = Alignment.BottomEnd,
    ) {
        // Padding comes before size, so the outer box is the avatar size plus twice the padding.
        // The click area covers only the inner avatar square.
        Box(
            modifier = Modifier
                .padding(dimens.spacing.xs)
                .size(dimens.avatarSizes.huge)
                .clickable(onClick = onAvatarClick),
            contentAlignment = Alignment.Center,
        ) {
            UserAvatarImage(
                imageUrl = avatarUrl,
                userLabel = user.givenName,
                contentDescription = "Аватар пользователя",
                modifier = Modifier
                    .fillMaxSize()
                    .clip(CircleShape),
            )
        }

        // Declared after the avatar, so within the BottomEnd-aligned Box it draws on top of the
        // avatar's bottom-end corner.
        Box(
            modifier = Modifier
                .padding(dimens.spacing.xs)
                .size(dimens.buttonSizes.smaller)
                .background(
                    color = MaterialTheme.colorScheme.secondaryContainer,
                    shape = CircleShape,
                ),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Icons.Default.CameraAlt,
                contentDescription = "Изменить фото",
                modifier = Modifier.size(dimens.iconSizes.small),
                tint = MaterialTheme.colorScheme.onSecondaryContainer,
            )
        }
    }

    // These texts are emitted beside the avatar Box rather than inside it, so the caller must
    // place the header in a vertical layout. For example, given name "Anna" and initial "K" give
    // "Anna K.".
    Text(
        text = "${user.givenName} ${user.familyNameInitial}.",
        modifier = Modifier.padding(top = dimens.spacing.sm),
        style = MaterialTheme.typography.headlineMedium,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
    )

    // The line is skipped only when the job title is null; an empty title still adds a padded
    // empty Text.
    user.jobTitle?.let { jobTitle ->
        Text(
            text = jobTitle,
            modifier = Modifier.padding(top = dimens.spacing.xs),
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.secondary,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
private fun QuickActionsRow(
    onMapClick: () -> Unit,
    onHistoryClick: () -> Unit,
) {
    val dimens = AppTheme.dimens
    Row(
        modifier = Modifier.padding(top = dimens.spacing.md),
        horizontalArrangement = Arrangement.spacedBy(dimens.spacing.md),
    ) {
        // This sets only a minimum height, so the button can still grow with larger font scales.
        FilledTonalButton(
            onClick = onMapClick,
            modifier = Modifier.defaultMinSize(minHeight = dimens.buttonSizes.medium),
        ) {
            // The icon has no description because the label next to it already names the action.
            Icon(
                imageVector = Icons.Default.Place,
                contentDescription = null,
                modifier = Modifier.size(dimens.iconSizes.small),
            )
            Spacer(modifier = Modifier.width(dimens.spacing.xs))
            Text(
                text = stringResource(R.string.map_short),
                style = MaterialTheme.typography.labelLarge,
            )
        }
        FilledTonalButton(
            onClick = onHistoryClick,
            modifier = Modifier.defaultMinSize(minHeight = dimens.buttonSizes.medium),
        ) {
            Icon(
                imageVector = Icons.Default.History,
                contentDescription = null,
                modifier = Modifier.size(dimens.iconSizes.small),
            )
            Spacer(modifier = Modifier.width(dimens.spacing.xs))
            Text(
                text = stringResource(R.string.history_short),
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}

@Composable
private fun ProfileInfoCard(
    user: User,
    sessionToken: String?,
    onPhoneClick: () -> Unit,
) {
    val dimens = AppTheme.dimens
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = AppTheme.shapes.card,
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainer,
        ),
    ) {
        Column(
            modifier = Modifier.padding(dimens.spacing.lg),
            verticalArrangement = Arrangement.spacedBy(dimens.spacing.md),
        ) {
            ProfileInfoRow(
                icon = Icons.Default.Badge,
                text = user.username,
            )
            ProfileInfoRow(
                icon = Icons.Default.Phone,
                text = user.phone.ifBlank { stringResource(R.string.phone_not_set) },
                showChevron = true,
                onClick = onPhoneClick,
            )
            // The row is omitted when there is no token. Only the first 8 characters are shown,
            // followed by an ellipsis; a shorter token is shown whole but still gets the ellipsis.
            sessionToken?.let { token ->
                ProfileInfoRow(
                    icon = Icons.Default.Key,
                    text = token.take(8) + "…",
                )
            }
        }
    }
}

@Composable
private fun ProfileInfoRow(
    icon: ImageVector,
    text: String,
    onClick: (() -> Unit)? = null,
    showChevron: Boolean = false,
) {
    val dimens = AppTheme.dimens
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = dimens.layout.textFieldMinHeight)
            .then(
                if (onClick != null) {
                    Modifier.clickable(onClick = onClick)
                } else {
                    Modifier
                },
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(dimens.iconSizes.small),
            tint = MaterialTheme.colorScheme.primary,
        )
        // The weight makes the text take all remaining width, pushing the optional chevron to the
        // end edge.
        Text(
            text = text,
            modifier = Modifier
                .padding(start = dimens.spacing.md)
                .weight(1f),
            style = MaterialTheme.typography.bodyLarge,
        )
        if (showChevron) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier.size(dimens.iconSizes.small),
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
