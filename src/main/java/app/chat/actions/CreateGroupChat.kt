package app.chat.actions

suspend fun createGroupChat(
    viewModel: InboxViewModel,
    groupName: String,
    memberIds: List<String>,
) {
    // True while the repository call runs, and reset after either outcome.
    viewModel.storyViewerState.value = true
    // Cleared here, and a failure writes its error text into it.
    viewModel.selectedPeerState.value = null
    viewModel.chatRepository.createGroupChat(groupName, memberIds)
        .onSuccess { summary ->
            viewModel.newChatVisibleState.value = false
            viewModel.markThreadRead(summary.threadId)
        }
        .onFailure { error ->
            viewModel.selectedPeerState.value =
                error.message ?: "Unable to create group."
        }
    viewModel.storyViewerState.value = false
}
