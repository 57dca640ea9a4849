/*
 * Forwards unblocking of one peer account to the view model's repository.
 */
package app.chat.actions

internal suspend fun unblockPeerSuspend(viewModel: InboxViewModel, peerAccountId: String) {
    viewModel.chatRepository.unblockPeerUser(peerAccountId)
}
