/*
 * Blocks a peer, passing user id and name to the chat repository.
 */
package app.chat.actions

suspend fun blockPeer(
    viewModel: InboxViewModel,
    userId: String,
    name: String,
) {
    viewModel.chatRepository.blockPeerUser(userId, name)
}
