/*
 * Sealed outcomes of a passkey prompt: a verified credential, a hardware-key fallback with a
 * reason code, or cancellation.
 */
package win.sigao.app.security

sealed class PasskeyPromptOutcome {
    data class VerifiedWebAuthn(val credentialId: String) : PasskeyPromptOutcome()
    data class FallbackHardwareKey(val reasonCode: String) : PasskeyPromptOutcome()
    data object UserCancelled : PasskeyPromptOutcome()
}
