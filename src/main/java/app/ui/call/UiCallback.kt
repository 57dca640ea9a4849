package app.ui.call

import android.content.Context
import app.main.AppViewModel
import win.sigao.app.push.SigaoFirebaseMessagingService

/**
 * How the repository reports back to the app, chosen by [kind]. Kind 2, the one StartupTask hands
 * to ChatRepository: a message arrived in a thread (not muted). While the app is in the
 * background it posts the push service's wake-up notification, without the message's content,
 * whose tap opens that thread through MainActivity's thread hint.
 */
class UiCallback(
    private val kind: Int,
    private val viewModel: AppViewModel,
    private val context: Context,
) : (String) -> Unit {
    override fun invoke(threadId: String) {
        if (kind != 2 || viewModel.isAppInForeground) return
        SigaoFirebaseMessagingService.showWakeupNotification(context.applicationContext, mapOf("thread_hint_id" to threadId))
    }
}
