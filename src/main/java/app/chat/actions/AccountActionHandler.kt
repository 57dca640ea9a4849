/*
 * Dispatches on an integer kind to string callbacks on InboxViewModel; the launching branches
 * return Unit at once, and their work runs later on its IO dispatcher.
 */
package app.chat.actions

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** Single-argument callbacks on the view model, selected by [kind]. */
class AccountActionHandler(
    private val repo: InboxViewModel,
    private val kind: Int,
) : (String?) -> Any? {
    override fun invoke(arg: String?): Any? {
        when (kind) {
            // Kinds 0 and 1 throw NullPointerException on a null argument because of !!, before
            // anything is launched.
            0 -> { val phoneE164 = arg!!; repo.viewModelScope.launch(repo.ioDispatcher) { RequestPhoneOtpAction(repo, phoneE164).run() }; return Unit }
            1 -> { val otp = arg!!; repo.viewModelScope.launch(repo.ioDispatcher) { verifyOtpSuspend(repo, otp) }; return Unit }
            // Kind 2 and every unmatched kind load media bytes this way, and a null argument
            // yields null.
            2 -> return if (arg != null) { repo.chatRepository.loadDecryptedMediaBytes(arg) } else null
            3 -> { repo.openStory(arg, false); return Unit }
            else -> return if (arg != null) { repo.chatRepository.loadDecryptedMediaBytes(arg) } else null
        }
    }
}
