/*
 * Dispatches on an integer kind to single-argument actions for one fixed thread, casting the
 * untyped argument to the type that kind expects. Each branch returns Unit once its work is
 * launched or done. A wrong argument type throws ClassCastException on the caller's thread, before
 * any coroutine starts.
 */
package app.chat.actions

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import win.sigao.app.data.ChatThemePreset
import win.sigao.app.data.CustomVectorStickerSpec
import win.sigao.app.data.KlipyProxiedGifSpec
import win.sigao.app.data.RecordedVoiceNoteFile
import win.sigao.app.data.Studio3dEmojiSpec

/** Single-argument callbacks bound to one thread, selected by [kind]. */
class ChatActionHandler(
    private val repo: InboxViewModel,
    private val threadId: String,
    private val kind: Int,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            // Kind 0 looks up the conversation in the current snapshot; if none matches, the peer
            // id and title become empty strings rather than failing.
            0 -> { val tid = threadId; val conv = repo.chatRepository.conversations.value.firstOrNull { it.threadId == tid }; val pid = conv?.peerAccountId.orEmpty(); val reason = arg as String; repo.viewModelScope.launch(repo.ioDispatcher) { ReportPeerAction(repo, pid, conv?.title.orEmpty(), reason).run() }; return Unit }
            // Kinds 1 and 3 call the repository synchronously on the caller's thread instead of
            // launching a coroutine.
            1 -> { repo.chatRepository.markMessageUnsending(threadId, (arg as String)); return Unit }
            2 -> { val tid = threadId; val mid = arg as String; repo.viewModelScope.launch(repo.ioDispatcher) { commitCryptographicUnsend(repo, tid, mid) }; return Unit }
            3 -> { repo.chatRepository.notifyLocalTyping(threadId, arg as Boolean); return Unit }
            4 -> { val tid = threadId; val preset = arg as ChatThemePreset; repo.viewModelScope.launch(repo.ioDispatcher) { SetConversationTheme(repo, tid, preset).run() }; return Unit }
            // Unlike the other kinds, the message id may be null here.
            5 -> { val tid = threadId; val mid = arg as String?; repo.viewModelScope.launch(repo.ioDispatcher) { togglePinMessageSuspend(repo, tid, mid) }; return Unit }
            6 -> { val tid = threadId; val secs = arg as Int; repo.viewModelScope.launch(repo.ioDispatcher) { SetDisappearingTimer(repo, tid, secs).run() }; return Unit }
            7 -> { val tid = threadId; val file = arg as RecordedVoiceNoteFile; repo.viewModelScope.launch(repo.ioDispatcher) { SendVoiceNote(repo, tid, file).run() }; return Unit }
            8 -> { val tid = threadId; val bytes = arg as ByteArray; repo.viewModelScope.launch(repo.ioDispatcher) { SendViewOncePhoto(repo, tid, bytes).run() }; return Unit }
            // Kinds 9, 10 and every unmatched kind launch without the IO dispatcher, so they start
            // on the view model scope's main dispatcher.
            9 -> { val spec = arg as Studio3dEmojiSpec; repo.viewModelScope.launch { Send3dReactionAction(repo, threadId, spec).run() }; return Unit }
            10 -> { val sticker = arg as CustomVectorStickerSpec; repo.viewModelScope.launch { SendCustomStickerAction(repo, threadId, sticker).run() }; return Unit }
            else -> { val gif = arg as KlipyProxiedGifSpec; repo.viewModelScope.launch { SendProxiedGifAction(repo, threadId, gif).run() }; return Unit }
        }
    }
}
