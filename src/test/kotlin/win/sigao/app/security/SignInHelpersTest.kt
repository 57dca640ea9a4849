/*
 * Checks that both sign-in helpers return an outcome on a Robolectric host with no Firebase
 * project and no credential provider. Google sign-in ends in Failed with a technical detail, and
 * the passkey flow falls back to the hardware key.
 */
package win.sigao.app.security

import android.app.Activity
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import win.sigao.device.CredentialProviderStandIn

@RunWith(RobolectricTestRunner::class)
class SignInHelpersTest {
    private fun activity(): Activity {
        // The credential service is marked absent before the activity is built, so Credential
        // Manager calls fail instead of waiting on a binder that never answers.
        CredentialProviderStandIn.install()
        return Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @Test
    fun googleSignInWithoutAFirebaseProjectOrActivityEndsInFailedForTheScreenToShow() = runBlocking {
        val outcome = SigaoGoogleCredentialHelper.requestOneTapGoogleIdToken(activity())
        assertEquals("IllegalStateException", (outcome as GoogleOneTapOutcome.Failed).technicalDetail)
        // An application context is not an activity, so the helper refuses it with its own detail.
        val fromApp = SigaoGoogleCredentialHelper.requestOneTapGoogleIdToken(ApplicationProvider.getApplicationContext())
        assertEquals("ACTIVITY_CONTEXT_REQUIRED", (fromApp as GoogleOneTapOutcome.Failed).technicalDetail)
    }

    @Test
    fun passkeyWithoutACredentialProviderFallsBackToTheHardwareKey() = runBlocking {
        val outcome = SigaoPasskeyHelper.authenticateOrCreatePasskey(activity(), ByteArray(32) { 1 })
        assertTrue(outcome is PasskeyPromptOutcome.FallbackHardwareKey)
    }
}
