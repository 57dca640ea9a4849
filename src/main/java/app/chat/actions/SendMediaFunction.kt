/*
 * Starts a music story publish on the view model's IO dispatcher and returns without waiting for
 * it to finish.
 */
package app.chat.actions

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import win.sigao.app.data.SyncedLyricLine

class SendMediaFunction(private val receiver: InboxViewModel) {
    fun sendMedia(name: String, items: List<SyncedLyricLine>, bytes: ByteArray?, label: String, count: Int) {
        receiver.viewModelScope.launch(receiver.ioDispatcher) {
            receiver.publishMusicStory(name, items, bytes, label, count)
        }
    }
}
