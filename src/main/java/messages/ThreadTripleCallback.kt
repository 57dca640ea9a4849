package messages

import androidx.lifecycle.viewModelScope
import app.chat.actions.InboxViewModel
import app.chat.actions.SendEncryptedPhotoAction
import kotlinx.coroutines.launch

/** Three-argument callbacks bound to one thread; kind 3 sends a photo with its caption and ratio. */
class ThreadTripleCallback(
    private val kind: Int,
    private val viewModel: InboxViewModel,
    private val threadId: String,
) : (ByteArray, String, Float) -> Unit {
    override fun invoke(bytes: ByteArray, caption: String, ratio: Float) {
        viewModel.viewModelScope.launch(viewModel.ioDispatcher) { SendEncryptedPhotoAction(viewModel, threadId, bytes, caption, ratio).run() }
    }
}
