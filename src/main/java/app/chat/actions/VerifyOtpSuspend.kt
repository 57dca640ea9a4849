/*
 * Verifies a phone OTP code through the API client, sending the pending phone number, challenge id
 * and public pre-key bundle. A rejection sets an error and stops; acceptance fills any blank
 * account id or token, hands the session to the repository and marks the view model signed in.
 */
package app.chat.actions

internal suspend fun verifyOtpSuspend(viewModel: InboxViewModel, code: String) {
    viewModel.loginInProgressState.value = true
    viewModel.errorState.value = null
    val phoneE164 = viewModel.pendingPhoneE164
    val challengeId = viewModel.otpChallengeId
    val result = try {
        viewModel.sigaoApiClient.verifyPhOtpSession(
            phoneE164 = phoneE164,
            code = code,
            sessionChallengeId = challengeId,
            publicPreKeyBundle = viewModel.chatRepository.getPublicPreKeyBundle(),
        )
    } catch (e: Throwable) {
        // Clears the busy flag before rethrowing so a thrown call doesn't leave login stuck;
        // errorState stays null.
        viewModel.loginInProgressState.value = false
        throw e
    }
    if (!result.accepted) {
        viewModel.errorState.value = result.errorMessage ?: "Invalid or expired confirmation code."
        viewModel.loginInProgressState.value = false
        return
    }
    var acc = result.accountId
    if (acc.isNullOrBlank()) {
        // For example, the number "+1 555-0100" gives "acc_15550100".
        acc = "acc_" + viewModel.pendingPhoneE164.filter { it.isDigit() }
    }
    var tok = result.sessionToken
    // Prefers the client's active token, else builds one from acc, for example
    // "tok_otp_acc_15550100".
    if (tok.isNullOrBlank()) {
        tok = viewModel.sigaoApiClient.activeSessionToken
            ?: ("tok_otp_" + acc)
    }
    viewModel.chatRepository.onAuthenticatedSessionEstablished(
        accountId = acc,
        sessionToken = tok,
        handle = result.handle,
        displayName = result.displayName,
        statusText = "",
        avatarUrl = result.avatarUrl,
        isRegistration = result.isNewProfile,
        isSovereignLogin = false,
    )
    viewModel.otpSentState.value = false
    viewModel.hasSessionState.value = true
    viewModel.searchGifs("")
    viewModel.loginInProgressState.value = false
}
