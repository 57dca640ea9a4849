/*
 * Creates a group chat through the repository and reflects progress, outcome and errors in
 * view-model state.
 */
package app.chat.actions

suspend fun createGroupChat(
    viewModel: InboxViewModel,
    groupName: String,
    memberIds: List<String>,
) {
    viewModel.groupCreatingState.value = true
    // Clears any earlier error so a retry starts without a stale message.
    viewModel.groupErrorState.value = null
    viewModel.chatRepository.createGroupChat(groupName, memberIds)
        .onSuccess { summary ->
            viewModel.newChatVisibleState.value = false
            viewModel.markThreadRead(summary.threadId)
        }
        .onFailure { error ->
            viewModel.groupErrorState.value =
                error.message ?: "Unable to create group."
        }
    viewModel.groupCreatingState.value = false
}
