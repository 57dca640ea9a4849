/*
 * Sends a 3D emoji reaction message to a thread through the chat repository, and errors reach the
 * caller.
 */
package app.chat.actions

import win.sigao.app.data.Studio3dEmojiSpec

internal class Send3dReactionAction(
    private val owner: InboxViewModel,
    private val threadId: String,
    private val emojiSpec: Studio3dEmojiSpec
) {
    suspend fun run() {
        owner.chatRepository.send3dReactionMessage(threadId, emojiSpec)
    }
}
