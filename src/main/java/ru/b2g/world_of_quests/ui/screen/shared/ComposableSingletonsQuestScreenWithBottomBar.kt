/*
 * Holds fixed composable lambdas for navigation slots: a back arrow, and an icon plus a text label
 * for each of four destinations. Each one is a property of a singleton object, created once, so
 * callers pass the same lambda instance every time.
 */
package ru.b2g.world_of_quests.ui.screen.shared

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Checklist
import androidx.compose.material.icons.filled.Home
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.painterResource
import cydelia.composeapp.generated.resources.Res
import cydelia.composeapp.generated.resources.ic_gifts_filled_24
import cydelia.composeapp.generated.resources.ic_trophy_filled_24

internal object ComposableSingletonsQuestScreenWithBottomBar {
    /**
     * Renders nothing, for slots that must be filled but should stay blank.
     */
    val emptyContent: @Composable () -> Unit = {
    }
    val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Назад"
        )
    }
    /**
     * Each destination icon's contentDescription repeats its label's text, so screen readers
     * announce the same word the label shows.
     */
    val homeIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Home,
            contentDescription = "Главная"
        )
    }
    val homeLabel: @Composable () -> Unit = {
        Text(
            text = "Главная"
        )
    }
    val tasksIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Checklist,
            contentDescription = "Задания"
        )
    }
    val tasksLabel: @Composable () -> Unit = {
        Text(
            text = "Задания"
        )
    }
    /**
     * The rating and prizes icons load drawables from generated resources through painterResource,
     * while the other icons use Material vector icons.
     */
    val ratingIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(Res.drawable.ic_trophy_filled_24),
            contentDescription = "Рейтинг"
        )
    }
    val ratingLabel: @Composable () -> Unit = {
        Text(
            text = "Рейтинг"
        )
    }
    val prizesIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(Res.drawable.ic_gifts_filled_24),
            contentDescription = "Призы"
        )
    }
    val prizesLabel: @Composable () -> Unit = {
        Text(
            text = "Призы"
        )
    }
}
