/*
 * Wraps one suspending send of JPEG bytes to a thread as an encrypted view-once photo.
 */
package app.chat.actions

class SendViewOncePhoto(
    private val repo: InboxViewModel,
    private val threadId: String,
    private val jpegBytes: ByteArray,
) {
    suspend fun run() {
        repo.chatRepository.sendEncryptedViewOncePhoto(threadId, jpegBytes)
    }
}
