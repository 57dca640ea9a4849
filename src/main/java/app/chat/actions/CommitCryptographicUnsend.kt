/*
 * Hands the unsend of one message in one thread to the repository.
 */
package app.chat.actions

suspend fun commitCryptographicUnsend(
    viewModel: InboxViewModel,
    threadId: String,
    messageId: String,
) {
    viewModel.chatRepository.commitCryptographicUnsend(threadId, messageId)
}
