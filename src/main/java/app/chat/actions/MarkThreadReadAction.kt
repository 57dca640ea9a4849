/*
 * Marks a thread read only when its summary is unread or the last message is incoming, and skips
 * the repository call when the thread id is blank.
 */
package app.chat.actions

import win.sigao.app.data.ConversationSummary
import win.sigao.app.data.ThreadMessage

class MarkThreadReadAction(
    private val summary: ConversationSummary,
    private val lastMessage: ThreadMessage?,
    private val viewModel: InboxViewModel,
    private val threadId: String,
) {
    suspend fun run() {
        if (!summary.isUnread && !(lastMessage != null && !lastMessage.isOutgoing)) return
        val threadId = threadId.takeIf { it.isNotBlank() } ?: return
        viewModel.chatRepository.markThreadRead(threadId)
    }
}
