/*
 * Starts an authorization request by launching, through a Compose activity-result launcher, the
 * intent that the AuthManager's AppAuth service builds; the launcher's callback receives the
 * result.
 */
package ru.b2g.world_of_quests.core.auth

import android.content.ContextWrapper
import android.content.Intent

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult

class AuthFlowLauncher(private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>) {

    fun launch(ctx: ContextWrapper, authManager: AuthManager, authRq: AuthorizationRequest) {
        launcher.launch(authManager.appAuthService.getAuthorizationRequestIntent(authRq.appAuthRq))
    }
}
