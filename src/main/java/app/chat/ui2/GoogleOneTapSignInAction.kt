/*
 * Turns the activity result of the legacy Google sign-in into screen state.
 * handleSovereignLoginResult starts GoogleOneTapSignInAction on the caller's coroutine scope. That
 * function has the credential helper parse the result code and intent data, clears the loading
 * flag, and then maps the outcome either to a call of onSignedIn or to the errorMessage state.
 */
package app.chat.ui2

import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import win.sigao.app.data.SovereignAuthMethod
import win.sigao.app.security.GoogleOneTapOutcome
import win.sigao.app.security.SigaoGoogleCredentialHelper

internal suspend fun GoogleOneTapSignInAction(
    request: ActivityResult,
    context: Context,
    onSignedIn: (SovereignAuthMethod, String?, String?) -> Unit,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
) {
    val outcome = SigaoGoogleCredentialHelper.handleLegacySignInResult(
        resultCode = request.resultCode,
        data = request.data,
        activity = SigaoGoogleCredentialHelper.unwrapActivity(context),
    )
    // The loading flag is cleared before the branch, so it ends for every outcome, including
    // cancellation and failure.
    isLoading.value = false
    when (outcome) {
        is GoogleOneTapOutcome.AuthenticatedIdToken -> {
            errorMessage.value = null
            // Only this branch calls onSignedIn, passing the ID token as the second argument and
            // null as the third.
            onSignedIn(SovereignAuthMethod.GOOGLE_ONE_TAP, outcome.idToken, null)
        }

        is GoogleOneTapOutcome.UserCancelled -> {
            // A cancellation clears any earlier error instead of showing a new one.
            errorMessage.value = null
        }

        is GoogleOneTapOutcome.Failed -> {
            errorMessage.value = outcome.message
        }

        is GoogleOneTapOutcome.NeedsLegacySignInIntent -> {
            // This outcome is not retried here; the user is directed to the passkey option
            // instead.
            errorMessage.value = "Unable to complete Google Sign-In. Tap Continue with Passkey below."
        }
    }
}

/** GateScreen's launcher result: the legacy Google sign-in, handled on [scope]. */
internal fun handleSovereignLoginResult(
    result: ActivityResult,
    scope: CoroutineScope,
    context: Context,
    onSignedIn: (SovereignAuthMethod, String?, String?) -> Unit,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
) {
    scope.launch { GoogleOneTapSignInAction(result, context, onSignedIn, isLoading, errorMessage) }
}
