/*
 * Wraps one suspending call that applies a theme preset to a thread through the chat repository.
 */
package app.chat.actions

import win.sigao.app.data.ChatThemePreset

class SetConversationTheme(
    private val repo: InboxViewModel,
    private val threadId: String,
    private val preset: ChatThemePreset,
) {
    suspend fun run() {
        repo.chatRepository.setConversationTheme(threadId, preset)
    }
}
