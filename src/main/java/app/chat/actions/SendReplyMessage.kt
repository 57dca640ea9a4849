/*
 * Wraps one suspending text send to a thread, passing an optional reply preview unchanged to the
 * chat repository.
 */
package app.chat.actions

import win.sigao.app.data.ReplyQuotePreview

class SendReplyMessage(
    private val repo: InboxViewModel,
    private val threadId: String,
    private val text: String,
    private val preview: ReplyQuotePreview?,
) {
    suspend fun run() {
        repo.chatRepository.sendTextMessage(threadId, text, preview)
    }
}
