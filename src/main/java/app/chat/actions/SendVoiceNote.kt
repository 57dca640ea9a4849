/*
 * Wraps one suspending send of a recorded voice note file to a thread through the repository's
 * encrypted path.
 */
package app.chat.actions

import win.sigao.app.data.RecordedVoiceNoteFile

class SendVoiceNote(
    private val repo: InboxViewModel,
    private val threadId: String,
    private val file: RecordedVoiceNoteFile,
) {
    suspend fun run() {
        repo.chatRepository.sendEncryptedVoiceNote(threadId, file)
    }
}
