/*
 * Holds app-wide state as flows, where each mutable flow is paired with a read-only view. On
 * creation it launches StartupTask in viewModelScope, and that task fills the inbox flow once
 * setup finishes. Foreground status is a volatile flag written through setAppInForeground.
 */
package app.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.chat.actions.InboxViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AppViewModel(application: Application) : AndroidViewModel(application) {
    val mutableInboxViewModel = MutableStateFlow<InboxViewModel?>(null)
    val inboxViewModel = mutableInboxViewModel.asStateFlow()
    val mutablePendingThreadId = MutableStateFlow<String?>(null)
    val pendingThreadId = mutablePendingThreadId.asStateFlow()
    val mutablePendingPeerHandle = MutableStateFlow<String?>(null)
    val pendingPeerHandle = mutablePendingPeerHandle.asStateFlow()

    @Volatile
    var initialized = false

    /** Whether MainActivity is resumed; UiCallback posts notifications only while it is not. */
    @Volatile
    private var foreground = false
    val isAppInForeground: Boolean get() = foreground

    fun setAppInForeground(value: Boolean) {
        foreground = value
    }

   init {
        val context = application.applicationContext
        // Startup runs on the IO dispatcher because it opens storage and builds network clients,
        // and clearing the view model cancels a startup that has not finished.
        viewModelScope.launch(Dispatchers.IO) {
            StartupTask(context, this@AppViewModel).run()
        }
    }
}
