package app.chat.ui2

import androidx.compose.runtime.MutableState

/**
 * Lambda que despacha o envio com ou sem caption e depois limpa o estado.
 *
 * - sendAsViewOnce=true  → onSendPhoto (só os bytes)
 * - sendAsViewOnce=false → onSendPhotoWithCaption
 */
internal class PhotoCaptionSender(
    private val onSendPhoto: (ByteArray) -> Unit,
    private val attachment: PendingPhotoAttachment,
    private val onSendPhotoWithCaption: (ByteArray, String, Float) -> Unit,
    private val captionState: MutableState<PendingPhotoAttachment?>
) : (Boolean, String) -> Unit {
    override fun invoke(sendAsViewOnce: Boolean, caption: String) {
        // When sent as view-once, the caption and aspect ratio are dropped and only the bytes go
        // out.
        if (sendAsViewOnce) {
            onSendPhoto(attachment.jpegBytes)
        } else {
            onSendPhotoWithCaption(attachment.jpegBytes, caption, attachment.aspectRatio)
        }
        // The state is cleared after either branch. If a send callback throws, it stays set.
        captionState.value = null
    }
}
