/*
 * Forwards a pin toggle to the repository; messageId may be null.
 */
package app.chat.actions

internal suspend fun togglePinMessageSuspend(viewModel: InboxViewModel, threadId: String, messageId: String?) {
    viewModel.chatRepository.togglePinMessageInThread(threadId, messageId)
}
