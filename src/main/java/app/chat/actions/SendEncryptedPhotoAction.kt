/*
 * Passes the photo bytes, optional caption and ratio for one thread to the repository's encrypted
 * photo send.
 */
package app.chat.actions

internal class SendEncryptedPhotoAction(
    private val owner: InboxViewModel,
    private val threadId: String,
    private val photoBytes: ByteArray,
    private val caption: String?,
    private val ratio: Float
) {
    suspend fun run() {
        owner.chatRepository.sendEncryptedPhoto(threadId, photoBytes, caption, ratio)
    }
}
