/*
 * Ends or declines the active call through the chat repository.
 */
package app.chat.actions

suspend fun endOrDeclineCall(
    viewModel: InboxViewModel,
) {
    viewModel.chatRepository.endOrDeclineActiveCall()
}
