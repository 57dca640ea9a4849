/*
 * Turns a caller's challenge into WebAuthn request JSON and runs it through Credential Manager,
 * first as a get (assertion) and, only when NoCredentialException says nothing matches, as a
 * create (registration) with the same challenge. Both paths pass the returned response JSON to
 * verifiedOrFallback, which keeps only its "id". Cancellation on either path becomes
 * UserCancelled, and any other Credential Manager error becomes FallbackHardwareKey carrying the
 * exception's type string. Nothing is kept between calls, and each registration draws a fresh
 * random user handle.
 */
package win.sigao.app.security

import android.content.Context
import androidx.credentials.CreatePublicKeyCredentialRequest
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetPublicKeyCredentialOption
import androidx.credentials.PublicKeyCredential
import androidx.credentials.exceptions.CreateCredentialCancellationException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import java.security.SecureRandom
import java.util.Base64
import org.json.JSONArray
import org.json.JSONObject

/**
 * Passkey sign-in through Credential Manager. The challenge is first offered to the passkeys the
 * device already holds; when it holds none, a passkey is registered with the same challenge.
 * Without a usable passkey provider the outcome is [PasskeyPromptOutcome.FallbackHardwareKey], so the
 * caller goes on with the hardware-backed key.
 */
object SigaoPasskeyHelper {
    private const val RP_ID = "messenger.example"
    private const val RP_NAME = "Sigao"
    /**
     * Put as the WebAuthn "timeout" in both request JSONs; WebAuthn reads that value in
     * milliseconds.
     */
    private const val PROMPT_TIMEOUT_MS = 60_000L

    suspend fun authenticateOrCreatePasskey(context: Context, challenge: ByteArray): PasskeyPromptOutcome {
        // A failure to create the manager returns at once, before any prompt, with its own reason
        // string.
        val credentialManager = runCatching { CredentialManager.create(context) }.getOrNull()
            ?: return PasskeyPromptOutcome.FallbackHardwareKey("CREDENTIAL_MANAGER_UNAVAILABLE")
        return try {
            val request = GetCredentialRequest.Builder()
                .addCredentialOption(GetPublicKeyCredentialOption(assertionRequestJson(challenge)))
                .build()
            // Suspends while the system sheet is shown and resumes with the user's choice or an
            // exception.
            val credential = credentialManager.getCredential(context, request).credential
            if (credential is PublicKeyCredential) {
                verifiedOrFallback(credential.authenticationResponseJson)
            } else {
                PasskeyPromptOutcome.FallbackHardwareKey("UNEXPECTED_CREDENTIAL_TYPE")
            }
        } catch (e: GetCredentialCancellationException) {
            PasskeyPromptOutcome.UserCancelled
        } catch (e: NoCredentialException) {
            // No passkey exists for RP_ID yet, so the same challenge is reused to register one in
            // this same call.
            createPasskey(credentialManager, context, challenge)
        } catch (e: GetCredentialException) {
            PasskeyPromptOutcome.FallbackHardwareKey(e.type)
        }
    }

    private suspend fun createPasskey(
        credentialManager: CredentialManager,
        context: Context,
        challenge: ByteArray,
    ): PasskeyPromptOutcome =
        try {
            val response = credentialManager.createCredential(
                context,
                CreatePublicKeyCredentialRequest(registrationRequestJson(challenge)),
            )
            // Only a public-key response carries registrationResponseJson; any other response type
            // falls back.
            if (response is CreatePublicKeyCredentialResponse) {
                verifiedOrFallback(response.registrationResponseJson)
            } else {
                PasskeyPromptOutcome.FallbackHardwareKey("UNEXPECTED_CREDENTIAL_TYPE")
            }
        } catch (e: CreateCredentialCancellationException) {
            PasskeyPromptOutcome.UserCancelled
        } catch (e: CreateCredentialException) {
            PasskeyPromptOutcome.FallbackHardwareKey(e.type)
        }

    /** The WebAuthn response names the credential by its base64url "id". */
    private fun verifiedOrFallback(responseJson: String): PasskeyPromptOutcome {
        // Malformed JSON gives null through runCatching, and a missing "id" gives "" through
        // optString; both end as EMPTY_CREDENTIAL_ID.
        val credentialId = runCatching { JSONObject(responseJson).optString("id") }.getOrNull()
        return if (credentialId.isNullOrBlank()) {
            PasskeyPromptOutcome.FallbackHardwareKey("EMPTY_CREDENTIAL_ID")
        } else {
            PasskeyPromptOutcome.VerifiedWebAuthn(credentialId)
        }
    }

    /**
     * With no allowCredentials list, the prompt may offer any discoverable passkey the device
     * holds for RP_ID.
     */
    private fun assertionRequestJson(challenge: ByteArray): String =
        JSONObject()
            .put("challenge", base64Url(challenge))
            .put("rpId", RP_ID)
            .put("timeout", PROMPT_TIMEOUT_MS)
            .put("userVerification", "required")
            .toString()

    private fun registrationRequestJson(challenge: ByteArray): String {
        // A 16-byte random WebAuthn user.id, new on every registration, so no two registrations
        // share a user entity.
        val userHandle = ByteArray(16).also { SecureRandom().nextBytes(it) }
        // The first 4 handle bytes become 8 lowercase hex digits; for example, the bytes 0x0a,
        // 0xff, 0x10, 0x01 give "sigao-0aff1001".
        val userName = "sigao-" + userHandle.take(4).joinToString("") { formatHexByte(it) }
        return JSONObject()
            .put("challenge", base64Url(challenge))
            .put("rp", JSONObject().put("id", RP_ID).put("name", RP_NAME))
            .put("user", JSONObject().put("id", base64Url(userHandle)).put("name", userName).put("displayName", userName))
            // ES256 (ECDSA over P-256 with SHA-256).
            .put("pubKeyCredParams", JSONArray().put(JSONObject().put("type", "public-key").put("alg", -7)))
            .put("timeout", PROMPT_TIMEOUT_MS)
            .put("attestation", "none")
            .put("authenticatorSelection", JSONObject().put("residentKey", "required").put("userVerification", "required"))
            .toString()
    }

    /**
     * Unpadded base64url, as WebAuthn JSON expects; for example, the 16-byte user handle encodes
     * to 22 characters.
     */
    private fun base64Url(bytes: ByteArray): String = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

    /**
     * A negative byte prints as its unsigned value, so -1 gives "ff" and 10 gives "0a", always two
     * characters.
     */
    fun formatHexByte(value: Byte): String = "%02x".format(value)
}
