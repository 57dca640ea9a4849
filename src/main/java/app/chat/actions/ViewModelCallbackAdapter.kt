package app.chat.actions

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Four-argument callback that dispatches to the view model, selected by [kind].
 */
internal class ViewModelCallbackAdapter(
    private val kind: Int,
    private val receiver: InboxViewModel,
) : (Any?, Any?, Any?, Any?) -> Unit {
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        // Kind 0 needs a Boolean in p4; other kinds need three strings (name, handle, bio) and
        // nullable avatar bytes. A wrong type throws ClassCastException.
        when (kind) {
            0 -> receiver.startConversation(
                p1 as String,
                p2 as String,
                p3 as String,
                p4 as Boolean
            )
            else -> {
                // Casts run before launch, so a bad argument fails on the calling thread, not in
                // the coroutine.
                val displayName = p1 as String
                val handle = p2 as String
                val bio = p3 as String
                val avatarBytes = p4 as ByteArray?
                receiver.viewModelScope.launch(receiver.ioDispatcher) {
                    SaveProfileAction(
                        receiver,
                        displayName,
                        handle,
                        bio,
                        avatarBytes
                    ).run()
                }
            }
        }
    }
}
