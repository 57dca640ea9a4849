/*
 * Forwards a report about a peer conversation to the chat repository, and any exception reaches
 * the caller.
 */
package app.chat.actions

internal class ReportPeerAction(
    private val owner: InboxViewModel,
    private val peerAccountId: String,
    private val peerTitle: String,
    private val reason: String
) {
    suspend fun run() {
        owner.chatRepository.reportPeerConversation(peerAccountId, peerTitle, reason)
    }
}
