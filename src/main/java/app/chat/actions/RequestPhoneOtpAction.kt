/*
 * Requests a phone sign-in code. It clears the error, checks the device gate, attaches a Play
 * Integrity token when one is attested, then stores the challenge and publishes whether the code
 * was accepted. loginInProgressState is reset on the Blocked return and in the finally block.
 */
package app.chat.actions

import win.sigao.app.security.PhGateVerdict
import win.sigao.app.security.PlayIntegrityResult
import kotlin.coroutines.cancellation.CancellationException

internal class RequestPhoneOtpAction(
    private val owner: InboxViewModel,
    private val phone: String
) {
    suspend fun run() {
        owner.loginInProgressState.value = true
        owner.errorState.value = null
        val gateVerdict = owner.deviceGate.evaluateDeviceGate()
        owner.pendingActionState.value = gateVerdict
        // A Blocked verdict stops before any integrity or network request.
        if (gateVerdict is PhGateVerdict.Blocked) {
            owner.loginInProgressState.value = false
            return
        }

        try {
            // The token is null when there is no manager or the result isn't Attested, and the
            // request still goes out without it.
            val integrityToken = owner.playIntegrityManager
                ?.requestBoundVerdict("REGISTER_OTP", phone, "sigao_ph_gate")
                ?.let { result ->
                    if (result is PlayIntegrityResult.Attested) result.integrityToken else null
                }

            val result = owner.sigaoApiClient.requestPhOtp(phone, integrityToken)
            // The phone and challenge id are stored on the owner even when the code is refused.
            owner.pendingPhoneE164 = result.phoneE164
            owner.otpChallengeId = result.sessionChallengeId
            // otpSentState mirrors whether the code was accepted. On refusal, the server's message wins,
            // with a fallback chosen by delivery status.
            owner.otpSentState.value = result.accepted
            if (!result.accepted) {
                owner.errorState.value =
                    if (result.deliveryStatus.contains("SMS_GATEWAY_PENDING")) {
                        result.statusMessage ?: "SMS codes are temporarily unavailable. Sign in with Google or Passkey above."
                    } else {
                        result.statusMessage ?: "Couldn't send code right now. Sign in with Google or Passkey above."
                    }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown unchanged so it isn't shown as a send failure.
            throw e
        } catch (e: Exception) {
            // Other failures show the generic message and are still rethrown to the caller.
            owner.errorState.value = "Couldn't send code right now. Sign in with Google or Passkey above."
            throw e
        } finally {
            owner.loginInProgressState.value = false
        }
    }
}
