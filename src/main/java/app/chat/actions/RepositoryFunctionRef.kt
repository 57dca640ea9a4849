package app.chat.actions

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** Two-argument function references bound to [receiver], selected by [kind]. */
class RepositoryFunctionRef(
    private val receiver: Any,
    private val kind: Int,
) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // A mismatched argument throws ClassCastException. Kinds 0 and 1 need an InboxViewModel
        // receiver and return Unit before the launched work finishes.
        when (kind) {
            0 -> { val name = p1 as String; val members = p2 as List<String>; receiver as InboxViewModel; receiver.viewModelScope.launch(receiver.ioDispatcher) { createGroupChat(receiver, name, members) }; return Unit }
            1 -> { val text = p1 as String; val note = p2 as String?; receiver as InboxViewModel; receiver.viewModelScope.launch(receiver.ioDispatcher) { updateSelfNoteSuspend(receiver, text, note) }; return Unit }
            // Its other kind was Compose UI's internal bridge, library code R8 merged in:
            // z0.t_2.c(receiver as z0.t_2, p1 as f0.b_2, p2 as g0.d_2); the library holds it.
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
