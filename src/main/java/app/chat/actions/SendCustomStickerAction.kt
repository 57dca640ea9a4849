/*
 * Sends a custom vector sticker spec to the given thread through the chat repository, without
 * catching errors.
 */
package app.chat.actions

import win.sigao.app.data.CustomVectorStickerSpec

internal class SendCustomStickerAction(
    private val owner: InboxViewModel,
    private val threadId: String,
    private val stickerSpec: CustomVectorStickerSpec
) {
    suspend fun run() {
        owner.chatRepository.sendCustomSticker(threadId, stickerSpec)
    }
}
