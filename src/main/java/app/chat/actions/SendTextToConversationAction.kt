package app.chat.actions

import win.sigao.app.data.UserProfile

internal class SendTextToConversationAction(
    private val owner: InboxViewModel,
    private val peerAccountId: String,
    private val peerTitle: String,
    private val messageText: String
) {
    suspend fun run() {
        // A non-blank account id must match exactly. Without an id, a title equal to a non-blank
        // peerTitle matches, and the first match wins.
        val existing = owner.chatRepository.conversations.value.firstOrNull {
            if (peerAccountId.isNotBlank()) it.peerAccountId == peerAccountId
            else peerTitle.isNotBlank() && it.title == peerTitle
        }
        // With no match, a DM opens using the id or the lowercased title, with "Contact" as the
        // fallback name.
        val threadId = existing?.threadId
            ?: owner.chatRepository.startOrOpenDmWithPeer(
                UserProfile(
                    peerAccountId.ifBlank { peerTitle.lowercase() },
                    "",
                    peerTitle.ifBlank { "Contact" }
                )
            ).threadId
        owner.chatRepository.sendTextMessage(threadId, messageText)
    }
}
