package handlers

import androidx.lifecycle.viewModelScope
import app.chat.actions.InboxViewModel
import app.chat.actions.forwardMessage
import kotlinx.coroutines.launch
import win.sigao.app.data.ThreadMessage

/** Two-argument callbacks on the view model; kind 1 forwards a message to another thread. */
class ViewModelHandler(
    private val viewModel: InboxViewModel,
    private val kind: Int,
) : (ThreadMessage, String) -> Unit {
    override fun invoke(message: ThreadMessage, targetThreadId: String) {
        viewModel.viewModelScope.launch(viewModel.ioDispatcher) { forwardMessage(viewModel, message, targetThreadId) }
    }
}
