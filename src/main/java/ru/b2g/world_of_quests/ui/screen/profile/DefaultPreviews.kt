/*
 * Preview annotation that renders with a background and system UI.
 */
package ru.b2g.world_of_quests.ui.screen.profile

import androidx.compose.ui.tooling.preview.Preview

@Preview(showBackground = true, showSystemUi = true)
annotation class DefaultPreviews
