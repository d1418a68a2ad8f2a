/*
 * Renders a sign-in screen whose state lives entirely in a Koin-provided login view model exposing
 * loading, error and authenticated flows. Tapping the button hands the platform context and an
 * auth-flow launcher to the view model. The launcher's callback feeds the response or exception
 * back into that same view model. Its updated flows then drive the button's enabled state, the
 * spinner, the error card and, through a long-lived collector, navigation away from the screen.
 */
package ru.b2g.world_of_quests.ui.screen.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import co.touchlab.kermit.Logger
import org.koin.compose.viewmodel.koinViewModel
import ru.b2g.world_of_quests.getPlatformContext
import ru.b2g.world_of_quests.core.auth.rememberAuthFlowLauncher
import ru.b2g.world_of_quests.ui.screen.Screen
import ru.b2g.world_of_quests.ui.theme.AppTheme

/**
 * Sign-in screen shown while logged out. Sign-in is started through the
 * [ILoginViewModel]. On successful authentication it navigates to the previous
 * back-stack destination, or to quest selection when there is none.
 */
@Composable
fun LoggedOutScreen(
    title: String,
    description: String,
    navController: NavController = rememberNavController(),
) {
    val dimens = AppTheme.dimens
    val viewModel = koinViewModel<ILoginViewModel>()
    val platformContext = getPlatformContext()
    // collectAsState is called without an initial value, so these are StateFlows and each
    // recomposes the screen with its current value.
    val loading by viewModel.loading.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val authenticated by viewModel.authenticated.collectAsState()

    // React to successful auth — route back to the previous entry, or fall back
    // to quest selection if there's nothing to return to.
    LaunchedEffect(Unit) {
        // Keyed on Unit, so one collector runs for the composable's whole lifetime and is not
        // restarted on recomposition; being a StateFlow, it receives the current value first, so
        // an already-true state navigates at once.
        viewModel.authenticated.collect { state ->
            if (state) {
                val previous = navController.previousBackStackEntry
                // Read at emission time, so it reflects the subject set by the view model when
                // authentication succeeded.
                val authenticatedSubject = viewModel.authenticatedSubject
                val nextRoute = previous?.destination?.route ?: Screen.QuestSelection.id
                Logger.i { "Authenticated as $authenticatedSubject, routing to '$nextRoute'." }
                // When nextRoute is on the back stack, popping up to it inclusively removes it and
                // everything above it, this screen included, before a fresh copy is pushed, so
                // Back does not return to sign-in.
                navController.navigate(nextRoute) { popUpTo(nextRoute) { inclusive = true } }
            }
        }
    }

    // The callback is chosen by null checks: a non-null response wins even if an exception is also
    // present, and when both are null nothing is reported.
    val launcher = rememberAuthFlowLauncher { rs, ex ->
        when {
            rs != null -> viewModel.handleAuthorizationResponse(rs)
            ex != null -> viewModel.handleAuthorizationException(ex)
        }
    }

    Scaffold(modifier = Modifier.fillMaxSize()) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxSize()
                .padding(dimens.spacing.md)
        ) {
            Text(
                text = title,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(bottom = dimens.spacing.md),
                style = MaterialTheme.typography.headlineMedium,
            )
            Text(
                text = description,
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.secondary,
                modifier = Modifier.padding(bottom = dimens.spacing.xl),
                style = MaterialTheme.typography.bodyMedium,
            )

            // A null message hides the card and its trailing spacer entirely.
            errorMessage?.let { message ->
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = dimens.spacing.md),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.errorContainer
                    )
                ) {
                    Text(
                        text = message,
                        modifier = Modifier.padding(dimens.spacing.md),
                        color = MaterialTheme.colorScheme.onErrorContainer,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                // A padding-only Spacer takes the padding on every side as its size, giving a gap
                // of twice spacing.md before the button.
                Spacer(Modifier.padding(dimens.spacing.md))
            }

            // Disabled while a flow is in progress or after success, so a second flow cannot be
            // launched before navigation happens.
            Button(
                onClick = { viewModel.startLogin(platformContext, launcher) },
                enabled = !loading && !authenticated,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimens.spacing.md),
            ) {
                // The spinner is shown in front of the label rather than replacing it, sized to
                // the button icon and tinted to contrast with the primary button colour.
                if (loading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(dimens.iconSizes.button),
                        color = MaterialTheme.colorScheme.onPrimary
                    )
                    Spacer(Modifier.width(dimens.spacing.sm))
                }
                Text(text = "Войти", style = MaterialTheme.typography.titleMedium)
            }
        }
    }
}
