/*
 * Replaces a text message's content by thread and message id.
 */
package app.chat.actions

suspend fun editMessage(
    viewModel: InboxViewModel,
    threadId: String,
    messageId: String,
    newText: String,
) {
    viewModel.chatRepository.editTextMessage(threadId, messageId, newText)
}
