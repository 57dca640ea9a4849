/*
 * Accepts the pending incoming call by delegating to the chat repository.
 */
package app.chat.actions

suspend fun acceptIncomingCall(
    viewModel: InboxViewModel,
) {
    viewModel.chatRepository.acceptIncomingCall()
}
