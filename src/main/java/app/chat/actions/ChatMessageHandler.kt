/*
 * Dispatches on an integer kind to two-argument actions. Because repo and threadId are untyped,
 * kinds 0 to 3 cast them to InboxViewModel and a String thread id. Every other kind passes them to
 * PhTerritoryDeviceGate.processBytes and returns its result.
 */
package app.chat.actions

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import java.io.Serializable
import win.sigao.app.data.ReplyQuotePreview
import win.sigao.app.security.PhTerritoryDeviceGate

/** Two-argument callbacks, selected by [kind]; most are bound to a thread. */
class ChatMessageHandler(
    private val repo: Any,
    private val threadId: Serializable,
    private val kind: Int,
) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> { val msgId = p1 as String; val slug = p2 as String; val tid = threadId as String; repo as InboxViewModel; repo.viewModelScope.launch(repo.ioDispatcher) { toggleMessageReactionSuspend(repo, tid, msgId, slug) }; return Unit }
            // Edits and replies first clear the local typing indicator for the thread, then launch
            // their work.
            1 -> { val msgId = p1 as String; val newBody = p2 as String; val tid = threadId as String; repo as InboxViewModel; repo.chatRepository.notifyLocalTyping(tid, false); repo.viewModelScope.launch(repo.ioDispatcher) { editMessage(repo, tid, msgId, newBody) }; return Unit }
            // The reply preview may be null, and this send starts on the view model scope's main
            // dispatcher rather than IO.
            2 -> { val text = p1 as String; val preview = p2 as ReplyQuotePreview?; val tid = threadId as String; repo as InboxViewModel; repo.chatRepository.notifyLocalTyping(tid, false); repo.viewModelScope.launch { SendReplyMessage(repo, tid, text, preview).run() }; return Unit }
            3 -> { val mediaId = p1 as String; val index = p2 as Int; val tid = threadId as String; repo as InboxViewModel; repo.viewModelScope.launch(repo.ioDispatcher) { repo.openViewOncePhoto(tid, mediaId, index) }; return Unit }
            else -> return PhTerritoryDeviceGate.processBytes(repo as PhTerritoryDeviceGate, threadId as kotlin.jvm.internal.Ref.ObjectRef<ByteArray>, p1 as ByteArray, p2 as Long)
        }
    }
}
