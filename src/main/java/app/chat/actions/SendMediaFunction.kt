package app.chat.actions

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class SendMediaFunction(private val receiver: InboxViewModel) {
    /**
     * Returns at once; publishing runs on ioDispatcher and is cancelled when viewModelScope is.
     */
    fun sendMedia(name: String, items: ArrayList<Any>?, bytes: ByteArray?, label: String, count: Int) {
        receiver.viewModelScope.launch(receiver.ioDispatcher) {
            PublishMusicStory(receiver, name, items, bytes, label, count).run()
        }
    }
}
