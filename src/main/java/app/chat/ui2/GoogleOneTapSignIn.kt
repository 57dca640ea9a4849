/*
 * Asks for a Google One Tap ID token and maps each outcome onto the shared loading flag, the error
 * message or the authentication callback. A token goes straight to onAuthenticated as
 * GOOGLE_ONE_TAP with a null third argument. A legacy outcome launches the returned intent through
 * signInLauncher instead. Cancellation and failure both stop loading.
 */
package app.chat.ui2

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import win.sigao.app.data.SovereignAuthMethod
import win.sigao.app.security.GoogleOneTapOutcome
import win.sigao.app.security.SigaoGoogleCredentialHelper

/**
 * Requests a Google One Tap ID token, with legacy sign-in fallback via [signInLauncher].
 */
internal class GoogleOneTapSignIn(
    private val context: Context,
    private val onAuthenticated: (SovereignAuthMethod, String?, String?) -> Unit,
    private val isLoading: MutableState<Boolean>,
    private val signInLauncher: ActivityResultLauncher<Intent>,
    private val errorMessage: MutableState<String?>,
) {
    suspend fun signIn() {
        when (val outcome = SigaoGoogleCredentialHelper.requestOneTapGoogleIdToken(context)) {
            is GoogleOneTapOutcome.AuthenticatedIdToken -> {
                isLoading.value = false
                onAuthenticated(SovereignAuthMethod.GOOGLE_ONE_TAP, outcome.idToken, null)
            }
            is GoogleOneTapOutcome.NeedsLegacySignInIntent -> {
                // If the launch throws, loading stops and a fixed hint pointing to passkey login
                // is shown. If the launch succeeds, isLoading is left unchanged.
                runCatching { signInLauncher.launch(outcome.signInIntent) }
                    .onFailure {
                        isLoading.value = false
                        errorMessage.value = "Unable to open Google account picker. Tap Continue with Passkey."
                    }
            }
            is GoogleOneTapOutcome.UserCancelled -> {
                // A user cancel clears any earlier error instead of showing one.
                isLoading.value = false
                errorMessage.value = null
            }
            is GoogleOneTapOutcome.Failed -> {
                isLoading.value = false
                errorMessage.value = outcome.message
            }
        }
    }
}
