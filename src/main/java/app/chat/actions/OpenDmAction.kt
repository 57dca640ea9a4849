/*
 * Opens or starts a direct thread with a profile, hides the new-chat view, then marks that thread
 * read.
 */
package app.chat.actions

import win.sigao.app.data.UserProfile

internal class OpenDmAction(
    private val owner: InboxViewModel,
    private val profile: UserProfile
) {
    suspend fun run() {
        val summary = owner.chatRepository.startOrOpenDmWithPeer(profile)
        owner.newChatVisibleState.value = false
        owner.markThreadRead(summary.threadId)
    }
}
