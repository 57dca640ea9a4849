package app.chat.ui2

import android.content.Context
import androidx.compose.runtime.MutableState
import java.security.SecureRandom
import win.sigao.app.data.SovereignAuthMethod
import win.sigao.app.security.PasskeyPromptOutcome
import win.sigao.app.security.SigaoPasskeyHelper

/**
 * Triggers a passkey assertion or credential creation via [SigaoPasskeyHelper].
 * Falls back to a randomly generated 32-byte challenge when [getPasskeyBytes] fails.
 */
internal class PasskeyLoginFlow(
    private val context: Context,
    private val onAuthenticated: (SovereignAuthMethod, String?, String?) -> Unit,
    private val getPasskeyBytes: (() -> ByteArray)?,
    private val isLoading: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
) {
    /**
     * isLoading is cleared on every outcome. errorMessage is reset only when the user cancels.
     */
    suspend fun login() {
        // If getPasskeyBytes is missing or throws, its exception is dropped and a fresh 32-byte
        // random challenge is used instead.
        val challenge = runCatching { getPasskeyBytes!!() }.getOrElse {
            ByteArray(32).also { SecureRandom().nextBytes(it) }
        }
        when (val outcome = SigaoPasskeyHelper.authenticateOrCreatePasskey(context, challenge)) {
            is PasskeyPromptOutcome.VerifiedWebAuthn -> {
                isLoading.value = false
                onAuthenticated(SovereignAuthMethod.STRONGBOX_PASSKEY, null, outcome.credentialId)
            }
            is PasskeyPromptOutcome.FallbackHardwareKey -> {
                // The hardware-key fallback reports the same method as a verified passkey, but
                // with no credential id.
                isLoading.value = false
                onAuthenticated(SovereignAuthMethod.STRONGBOX_PASSKEY, null, null)
            }
            is PasskeyPromptOutcome.UserCancelled -> {
                isLoading.value = false
                errorMessage.value = null
            }
        }
    }
}
