/*
 * Fetches the peer's safety-number fingerprint from the repository, using the summary's peer
 * account id and the given thread id; the result may be null.
 */
package app.chat.actions

import win.sigao.app.data.ConversationSummary

class SafetyNumberLoader(
    private val viewModel: InboxViewModel,
    private val summary: ConversationSummary,
    private val threadId: String,
) {
    suspend fun load(): String? =
        viewModel.chatRepository.resolvePeerSafetyNumberFingerprint(
            summary.peerAccountId,
            threadId,
        )
}
