/*
 * Opens a view-once photo through the repository, which also burns it, and publishes the decrypted
 * payload to viewOncePayloadState for the viewer. The conversation summary supplies the caption
 * and palette, with fixed fallbacks when the thread is not in the current list.
 */
package app.chat.actions

import win.sigao.app.bridge.ViewOnceAlreadyBurnedException
import win.sigao.app.data.PortraitPalette

internal suspend fun InboxViewModel.openViewOncePhoto(
    threadId: String,
    photoId: String,
    categoryCode: Int
) {
    // Null when the thread is absent from the loaded conversations, which triggers the fallbacks
    // below.
    val burnedSummaryTitle = chatRepository.conversations.value
        .firstOrNull { it.threadId == threadId }
    try {
        val decrypted = chatRepository.openAndBurnViewOncePhoto(threadId, photoId)
        viewOncePayloadState.value =
            ThreadMediaItem(
                threadId = threadId,
                mediaId = photoId,
                caption = burnedSummaryTitle?.title ?: "Contact",
                senderPalette = burnedSummaryTitle?.portraitPalette
                    ?: PortraitPalette.SLATE_CYAN,
                flags = categoryCode,
                bytes = decrypted.decryptedMetadataBytes
            )
    } catch (_: ViewOnceAlreadyBurnedException) {
        // Already burned: finalize the local record and close the viewer.
        chatRepository.finalizeViewOnceClosed(threadId, photoId)
        viewOncePayloadState.value = null
    }
}
