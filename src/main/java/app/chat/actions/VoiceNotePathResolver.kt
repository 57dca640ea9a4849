/*
 * Wraps the repository as a function object that maps a voice-note message to its playback path,
 * or to null.
 */
package app.chat.actions

import win.sigao.app.data.ChatRepository
import win.sigao.app.data.MessageContent

class VoiceNotePathResolver(private val receiver: ChatRepository) : (MessageContent.VoiceNote) -> String? {
    override fun invoke(note: MessageContent.VoiceNote): String? =
        receiver.resolveVoiceNotePlaybackPath(note)
}
