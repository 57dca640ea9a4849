/*
 * Signs in through the sovereign flow: the device gate verdict must be Verified, then the
 * repository signs the gate's challenge proof, and the API client receives that proof, the
 * signature, the pre-key bundle, the Google ID token and an optional Play Integrity token. On
 * acceptance, profile fields are taken from the server result, with fallbacks from the Google
 * token, and the session is handed to the repository. loginInProgressState brackets the whole
 * attempt and errorState carries any failure message.
 */
package app.chat.actions

import java.util.concurrent.CancellationException
import win.sigao.app.data.SovereignAuthMethod
import win.sigao.app.security.PhGateVerdict
import win.sigao.app.security.PlayIntegrityResult

internal suspend fun InboxViewModel.sovereignLoginAction(
    authMethod: SovereignAuthMethod,
    googleIdToken: String,
    passkeyCredentialId: String
) {
    // Set before any suspension; the finally block resets it on every exit, including early
    // returns and cancellation.
    loginInProgressState.value = true
    errorState.value = null
    try {
        val verdict = deviceGate.evaluateDeviceGate()
        pendingActionState.value = verdict
        // The verdict stays in pendingActionState, so a non-verified outcome ends the attempt
        // without setting an error message.
        if (verdict !is PhGateVerdict.Verified) return@sovereignLoginAction

        val (challengeId, signature, signingPublicKey) =
            chatRepository.signSovereignLoginProof(verdict.signedChallengeProof)

        // Null when there is no integrity manager or the result is not Attested; the login request
        // still proceeds without it.
        val playIntegrityBindingTag =
            (playIntegrityManager?.requestBoundVerdict(
                "SOVEREIGN_LOGIN_${authMethod.wireValue}",
                verdict.simOperatorMccMnc,
                "sigao_sovereign_v1"
            ) as? PlayIntegrityResult.Attested)?.integrityToken

        val loginResult = sigaoApiClient.sovereignLogin(
            authMethod = authMethod,
            simOperatorMccMnc = verdict.simOperatorMccMnc,
            measuredRttMicros = verdict.measuredRttMicros,
            loginProof = verdict.signedChallengeProof,
            loginProofSignature = signature,
            loginProofSigningPublicKey = signingPublicKey,
            preKeyBundle = chatRepository.getPublicPreKeyBundle(),
            googleIdToken = googleIdToken,
            playIntegrityToken = playIntegrityBindingTag,
            registrationChallengeId = challengeId,
            passkeyCredentialId = passkeyCredentialId
        )
        if (!loginResult.accepted) {
            errorState.value = loginResult.errorMessage ?: "Unable to verify session with SIGAO."
            return@sovereignLoginAction
        }

        val googleProfile = parseProfileFromIdToken(googleIdToken)
        val resolvedDisplayName =
            if (loginResult.displayName.isBlank()) googleProfile.displayName
            else loginResult.displayName
        // A blank server handle falls back to one synthesized from the email prefix, or to an
        // empty string when that prefix is blank.
        val resolvedHandle = loginResult.handle.ifBlank {
            googleProfile.emailPrefixHint.takeIf { it.isNotBlank() }
                ?.let {
                    chatRepository.synthesizeFallbackHandle(
                        preferred = it,
                        accountId = loginResult.accountId
                    )
                }
                .orEmpty()
        }
        val resolvedAvatarUrl = loginResult.avatarUrl ?: googleProfile.avatarUrl

        chatRepository.onAuthenticatedSessionEstablished(
            accountId = loginResult.accountId,
            sessionToken = loginResult.sessionToken,
            handle = resolvedHandle,
            displayName = resolvedDisplayName,
            statusText = loginResult.bio,
            avatarUrl = resolvedAvatarUrl,
            isRegistration = false,
            isSovereignLogin = true
        )
        otpSentState.value = false
        hasSessionState.value = true
        searchGifs("")
    } catch (error: CancellationException) {
        // Cancellation is rethrown, not reported as a sign-in failure.
        throw error
    } catch (_: Throwable) {
        // Any other failure replaces errorState with a fixed message, and the cause is discarded.
        errorState.value = "Unable to sign in right now. Check your connection and try again."
    } finally {
        loginInProgressState.value = false
    }
}
