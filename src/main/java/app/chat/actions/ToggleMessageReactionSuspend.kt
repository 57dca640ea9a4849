/*
 * Forwards one emoji reaction toggle on a message to the chat repository.
 */
package app.chat.actions

internal suspend fun toggleMessageReactionSuspend(viewModel: InboxViewModel, threadId: String, messageId: String, emoji: String) {
    viewModel.chatRepository.toggleMessageReaction(threadId, messageId, emoji)
}
