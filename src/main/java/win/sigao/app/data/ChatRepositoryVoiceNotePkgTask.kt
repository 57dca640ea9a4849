package win.sigao.app.data

/** Encrypts the recorded voice-note audio for upload. */
class ChatRepositoryVoiceNotePkgTask(
    private val mediaId: String,
    private val rawAudio: ByteArray
) {
    /**
     * Same cipher call as photos, applied to the recorded audio bytes.
     */
    fun run() = SigaoMediaCipher.encryptMediaForUpload(mediaId, rawAudio)
}
