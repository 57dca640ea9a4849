package win.sigao.app.data

/** Encrypts a photo attachment for upload. */
class ChatRepositoryPhotoPkgTask(
    private val mediaId: String,
    private val rawImageBytes: ByteArray
) {
    /**
     * Passes the media id and raw bytes straight to the shared media cipher.
     */
    fun run() = SigaoMediaCipher.encryptMediaForUpload(mediaId, rawImageBytes)
}
