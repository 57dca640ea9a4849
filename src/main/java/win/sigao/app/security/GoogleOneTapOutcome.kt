/*
 * Sealed results of one Google sign-in attempt, so an exhaustive when can cover every case: token
 * obtained, fallback Intent needed, cancelled or failed.
 */
package win.sigao.app.security

import android.content.Intent

sealed class GoogleOneTapOutcome {
    data class AuthenticatedIdToken(
        val idToken: String,
        val firebaseUid: String?,
    ) : GoogleOneTapOutcome()

    /**
     * Holds an Intent for launching a fallback sign-in flow, together with diagnostic text.
     */
    data class NeedsLegacySignInIntent(
        val signInIntent: Intent,
        val technicalDetail: String,
    ) : GoogleOneTapOutcome()

    data class UserCancelled(val message: String = "Google sign-in was cancelled.") : GoogleOneTapOutcome()

    data class Failed(val message: String, val technicalDetail: String) : GoogleOneTapOutcome()
}
