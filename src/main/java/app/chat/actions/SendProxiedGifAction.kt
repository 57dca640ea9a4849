/*
 * Sends a proxied GIF spec to a thread through the chat repository, and exceptions propagate.
 */
package app.chat.actions

import win.sigao.app.data.KlipyProxiedGifSpec

internal class SendProxiedGifAction(
    private val owner: InboxViewModel,
    private val threadId: String,
    private val gifSpec: KlipyProxiedGifSpec
) {
    suspend fun run() {
        owner.chatRepository.sendProxiedGif(threadId, gifSpec)
    }
}
