package win.sigao.app.data

/** Reads the recorded voice-note file into memory. */
class ChatRepositoryRawAudioTask(
    private val recorded: RecordedVoiceNoteFile
) {
    /**
     * Reads the whole file at once, so memory use grows with recording length.
     */
    fun run(): ByteArray = recorded.file.readBytes()
}
