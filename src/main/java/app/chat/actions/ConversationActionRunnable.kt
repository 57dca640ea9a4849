package app.chat.actions

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Per-conversation menu actions, selected by [kind].
 */
internal class ConversationActionRunnable(
    private val kind: Int,
    private val viewModel: InboxViewModel,
    private val threadId: String,
) : () -> Unit {
    override fun invoke() {
        // 0 toggles mute, 1 deletes, 2 and 3 start an audio or a video call, and every other
        // value removes the conversation.
        when (kind) {
            0 -> viewModel.chatRepository.toggleMuteConversation(threadId)
            1 -> viewModel.deleteThread(threadId)
            2 -> viewModel.openConversation(threadId, isVideoCall = false)
            3 -> viewModel.openConversation(threadId, isVideoCall = true)
            else -> {
                // If the thread is no longer listed, peerId is empty and the block still runs.
                val conversation = viewModel.chatRepository.conversations.value
                    .find { it.threadId == threadId }
                val peerId = conversation?.peerAccountId.orEmpty()
                // The old error is cleared before launching, so it doesn't show while the block
                // runs.
                viewModel.errorState.value = null
                viewModel.viewModelScope.launch(viewModel.ioDispatcher) {
                    blockPeer(viewModel, peerId, conversation?.title.orEmpty())
                }
            }
        }
    }
}
