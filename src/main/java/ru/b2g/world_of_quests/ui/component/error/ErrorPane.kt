/*
 * Renders an error as a card with an icon picked from the error's type, a fixed Russian title, the
 * error's own message and a retry button that calls the caller's callback. FullScreenErrorPane
 * centres that same card in all the space it is given. ErrorIcon is used only by ErrorPane. The
 * composables hold no state: onRetry is passed straight through, so reloading is left to the
 * caller. The previews build Error values from several exception classes through Error.of, one
 * pane per exception.
 */
package ru.b2g.world_of_quests.ui.component.error

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.icons.filled.WifiOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import java.io.IOException

import ru.b2g.world_of_quests.core.api.ClientException
import ru.b2g.world_of_quests.core.api.NetworkException
import ru.b2g.world_of_quests.core.api.ServerException
import ru.b2g.world_of_quests.core.api.UnclassifiedException
import ru.b2g.world_of_quests.ui.state.Error
import ru.b2g.world_of_quests.ui.state.ErrorType
import ru.b2g.world_of_quests.ui.theme.AppTheme

/**
 * The caller's modifier comes first, then fillMaxWidth and padding are added to it, so the card
 * fills the width and the padding becomes a margin around the card's background.
 */
@Composable
fun ErrorPane(
    error: Error,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val dimens = AppTheme.dimens
    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(dimens.spacing.md),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.errorContainer,
        )
    ) {
        // A second padding of the same size keeps the content away from the card's edges. The
        // column centres each child horizontally.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimens.spacing.md),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The icon depends only on error.type. The message below carries the specific details.
            ErrorIcon(error.type)

            Spacer(Modifier.height(dimens.spacing.md))

            Text(
                "Что-то пошло не так",
                color = MaterialTheme.colorScheme.onErrorContainer,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )

            Spacer(Modifier.height(dimens.spacing.sm))

            // The message is centred because it can wrap onto several lines under the single-line
            // title.
            Text(
                error.message,
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.onErrorContainer,
                style = MaterialTheme.typography.bodyMedium,
            )

            Spacer(Modifier.height(dimens.spacing.md))

            // The click goes straight to onRetry. The pane does not hide or change itself, so the
            // caller must replace the error state to move on.
            Button(
                onClick = onRetry,
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.error,
                    contentColor = MaterialTheme.colorScheme.onError,
                )
            ) {
                // The description is null because the button's text already labels the action.
                Icon(
                    imageVector = Icons.Default.Refresh,
                    contentDescription = null,
                    modifier = Modifier.size(dimens.iconSizes.button),
                )
                Spacer(Modifier.width(dimens.spacing.sm))
                Text(
                    "Попробовать снова",
                    style = MaterialTheme.typography.titleMedium,
                )
            }
        }
    }
}

@Composable
fun FullScreenErrorPane(
    error: Error,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // No modifier is passed here, so the caller's modifier reaches only the Box and the card
        // keeps its default width and margin.
        ErrorPane(error, onRetry)
    }
}

@Composable
private fun ErrorIcon(errorType: ErrorType) {
    // Three types have their own icons. Any other ErrorType value, including one added later,
    // falls to the generic Error icon.
    val icon = when (errorType) {
        ErrorType.NETWORK_ERROR -> Icons.Default.WifiOff
        ErrorType.SERVER_ERROR  -> Icons.Default.CloudOff
        ErrorType.CLIENT_ERROR  -> Icons.Default.Warning
        else                    -> Icons.Default.Error
    }
    // The size is a fixed 48 dp rather than a theme dimension. The tint uses the error colour so
    // the icon stands out on the errorContainer background.
    Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = Modifier.size(48.dp),
        tint = MaterialTheme.colorScheme.error,
    )
}

@Preview(showBackground = true)
@Composable
fun IoErrorPreview() {
    val exception = NetworkException(
        "Ошибка сети, возможно отсутствует подключение к интернету.",
        IOException()
    )
    // Error.of turns the exception into the Error that ErrorPane reads for its type and message.
    val error = Error.of(exception)
    ErrorPane(error, onRetry = {})
}

@Preview(showBackground = true)
@Composable
fun ClientErrorPreview() {
    val exception = ClientException("Ошибка на стороне клиента.", Exception())
    val error = Error.of(exception)
    ErrorPane(error, onRetry = {})
}

@Preview(showBackground = true)
@Composable
fun ServerErrorPanePreview() {
    val exception =
        ServerException("Ошибка на стороне сервера.", Exception())
    val error = Error.of(exception)
    ErrorPane(error, onRetry = {})
}

@Preview(showBackground = true)
@Composable
fun UnknownErrorPanePreview() {
    val exception = UnclassifiedException("Непредвиденная ошибка.", Exception())
    val error = Error.of(exception)
    ErrorPane(error, onRetry = {})
}

@Preview(showBackground = true)
@Composable
fun FullScreenErrorDisplayPreview() {
    val exception = NetworkException(
        "Ошибка сети, возможно отсутствует подключение к интернету.",
        IOException()
    )
    val error = Error.of(exception)
    // This preview shows the network case centred on a full screen instead of a bare card.
    FullScreenErrorPane(error, onRetry = {})
}
