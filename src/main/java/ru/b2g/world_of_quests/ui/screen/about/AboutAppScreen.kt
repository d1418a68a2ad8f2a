/*
 * Shows an about-the-app screen: a top bar whose back button pops the navigation back stack, and a
 * centred column with the logo plus the version name and version code read from AppConfig. The two
 * label builders are plain string functions outside composition, and the screen only passes
 * AppConfig values into them.
 */
package ru.b2g.world_of_quests.ui.screen.about

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import org.jetbrains.compose.resources.painterResource
import ru.b2g.world_of_quests.AppConfig
import ru.b2g.world_of_quests.ui.theme.AppTheme
import ru.b2g.world_of_quests.ui.theme.CydeLiaAppTheme
import cydelia.composeapp.generated.resources.Res
import cydelia.composeapp.generated.resources.logo

/**
 * The opt-in is needed because Material3's TopAppBar is marked experimental. By default a new
 * controller is remembered inside this composition so the preview can call the screen with no
 * arguments; real navigation needs the app's own controller passed in, or the back button has
 * nothing to pop.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AboutAppScreen(
    navController: NavController = rememberNavController(),
) {
    // Spacing values come from the app theme, so the screen must be composed inside a theme that
    // supplies AppTheme.dimens.
    val dimens = AppTheme.dimens
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = "О приложении",
                        modifier = Modifier.padding(dimens.spacing.sm),
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.headlineSmall
                    )
                },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        // The second argument is the accessibility content description for the
                        // back arrow.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Назад")
                    }
                }
            )
        },
        content = { padding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(horizontal = dimens.spacing.lg),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // With full width, a 120 dp height cap and ContentScale.Fit, the logo keeps its
                // aspect ratio and shrinks to whichever limit it reaches first.
                Image(
                    painter = painterResource(Res.drawable.logo),
                    contentDescription = "BoostToGrow",
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 120.dp),
                    contentScale = ContentScale.Fit
                )

                // The version name sits a medium gap below the logo, while the version code below
                // uses only the extra-small gap, which keeps the two lines visually grouped.
                Text(
                    text = appVersionLabel(AppConfig.appVersion),
                    modifier = Modifier.padding(top = dimens.spacing.md),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyLarge
                )
                Text(
                    text = appVersionCodeLabel(AppConfig.appVersionCode),
                    modifier = Modifier.padding(top = dimens.spacing.xs),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    )
}

/**
 * For example, "1.2.0" becomes "Версия 1.2.0".
 */
fun appVersionLabel(version: String): String = "Версия $version"

/**
 * For example, 42 becomes "Код версии 42".
 */
fun appVersionCodeLabel(versionCode: Int): String = "Код версии $versionCode"

@Preview(showBackground = true)
@Composable
fun AboutAppScreenPreview() {
    // CydeLiaAppTheme wraps the screen so that its themed typography, colours and spacing resolve
    // in the preview.
    CydeLiaAppTheme {
        AboutAppScreen()
    }
}
