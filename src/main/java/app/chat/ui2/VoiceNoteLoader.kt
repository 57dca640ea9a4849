/*
 * Fills state with bytes read from source on the IO dispatcher unless it is already filled or the
 * id is blank.
 */
package app.chat.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import win.sigao.app.data.MessageContent

private suspend fun voiceNoteLoader(
    voiceNote: MessageContent.VoiceNote,
    source: () -> ByteArray?,
    state: MutableState<ByteArray?>
) {
    if (state.value != null) return
    val mediaId = voiceNote.mediaId
    if (!mediaId.isNullOrBlank()) {
        val bytes = withContext(Dispatchers.IO) {
            source()
        }
        // A null result leaves state empty, so another call retries.
        state.value = bytes
    }
}
