/*
 * Forwards an existing thread message into another thread, identified by targetThreadId.
 */
package app.chat.actions

import win.sigao.app.data.ThreadMessage

suspend fun forwardMessage(
    viewModel: InboxViewModel,
    message: ThreadMessage,
    targetThreadId: String,
) {
    viewModel.chatRepository.forwardMessage(message, targetThreadId)
}
