/*
 * Opens a conversation by handle, marking its thread read if found.
 */
package app.chat.actions

internal suspend fun InboxViewModel.openConversationByHandle(handle: String) {
    chatRepository.openConversationByHandle(handle)?.let { summary ->
        markThreadRead(summary.threadId)
    }
}
