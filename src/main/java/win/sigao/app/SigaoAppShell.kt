package win.sigao.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewModelScope
import app.chat.actions.openConversationByHandle
import app.chat.theme.MessageBubbleDefaults
import app.main.AppViewModel
import app.main.ScreenContent
import app.ui.call.CallUiUtils
import kotlinx.coroutines.launch
import win.sigao.app.security.FlagSecureController

/**
 * MainActivity's content (the decompiled MainContentLambda and ActionDispatchCoroutine): the logo
 * on a plain light background until StartupTask publishes the inbox model, then the pending
 * notification thread and deep-link handle are handed to it, and AppThemeHost draws the app.
 */
@Composable
fun SigaoAppShell(viewModel: AppViewModel, flagSecureController: FlagSecureController) {
    val inboxViewModel = viewModel.inboxViewModel.collectAsState().value
    val pendingThreadId = viewModel.pendingThreadId.collectAsState()
    val pendingHandle = viewModel.pendingPeerHandle.collectAsState()
    // Until the inbox view model exists, only the placeholder content is drawn.
    if (inboxViewModel == null) {
        MessageBubbleDefaults.ChatTheme(false, false) { ScreenContent() }
        return
    }
    val hasSession = inboxViewModel.hasSessionFlow.collectAsState()
    // The effect restarts whenever the view model, the session flag or either pending value
    // changes.
    LaunchedEffect(inboxViewModel, hasSession.value, pendingThreadId.value, pendingHandle.value) {
        // Nothing is consumed until there is a session. Pending values stay set, and the effect
        // reruns when its keys change.
        if (hasSession.value) {
            val threadId = pendingThreadId.value
            if (threadId != null) {
                inboxViewModel.markThreadRead(threadId)
                // Clearing the pending id after use stops a rerun of the effect from marking the
                // same thread read again.
                viewModel.mutablePendingThreadId.value = null
            }
            val handle = pendingHandle.value
            if (handle != null) {
                // This runs on the view model's scope and its ioDispatcher, not on this effect's
                // scope. The pending handle is cleared straight after launching, without waiting
                // for the result.
                inboxViewModel.viewModelScope.launch(inboxViewModel.ioDispatcher) {
                    inboxViewModel.openConversationByHandle(handle)
                }
                viewModel.mutablePendingPeerHandle.value = null
            }
        }
    }
    CallUiUtils.AppThemeHost(inboxViewModel, flagSecureController)
}
