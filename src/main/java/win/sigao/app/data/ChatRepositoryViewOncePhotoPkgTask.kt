package win.sigao.app.data

/** Encrypts a view-once photo for upload. */
class ChatRepositoryViewOncePhotoPkgTask(
    private val mediaId: String,
    private val rawImageBytes: ByteArray
) {
    /**
     * Same cipher call as regular photos; view-once adds nothing here.
     */
    fun run() = SigaoMediaCipher.encryptMediaForUpload(mediaId, rawImageBytes)
}
