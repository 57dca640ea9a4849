/*
 * Groups a media id with its key and encrypted bytes for upload.
 */
package win.sigao.app.data

/**
 * mediaKey32 and encryptedBytes are arrays, so the generated equals and hashCode compare them by
 * reference, not by content.
 */
data class SealedMediaUploadPackage(
    val mediaId: String,
    val mediaKey32: ByteArray,
    val encryptedBytes: ByteArray,
)
