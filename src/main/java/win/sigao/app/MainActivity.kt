/*
 * Hosts the Compose app shell, asks for a high refresh-rate display mode, and turns launch intents
 * into pending navigation state on AppViewModel. Both onCreate and onNewIntent pass their intent
 * to handleIntent. handleIntent reads a push thread-hint extra and a peer handle from a link, then
 * stores them in the view model's mutable pending fields. onResume and onPause toggle the view
 * model's foreground flag, and onResume also restarts realtime sync when the inbox has a session.
 */
package win.sigao.app

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import app.chat.theme.SigaoTheme
import app.main.AppViewModel
import win.sigao.app.push.SigaoFirebaseMessagingService
import win.sigao.app.security.FlagSecureController

class MainActivity : ComponentActivity() {
    /**
     * The one controller instance is handed to the shell, so every screen shares it.
     */
    private val flagSecureController = FlagSecureController()
    private val viewModel: AppViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // Prefere o modo de exibição com maior taxa de atualização (>= 90 Hz) na resolução atual
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val currentDisplay = display
            if (currentDisplay != null) {
                val currentMode = currentDisplay.mode
                // Only modes at the current resolution are considered, so the chosen mode never
                // changes resolution. For example, at 1080x2400 with 60, 90 and 120 Hz modes, 120
                // Hz is picked.
                val bestMode = currentDisplay.supportedModes
                    .filter {
                        it.physicalWidth == currentMode.physicalWidth &&
                            it.physicalHeight == currentMode.physicalHeight
                    }
                    .maxByOrNull { it.refreshRate }
                // If the best matching mode is below 90 Hz, the window attributes are left as they
                // are.
                if (bestMode != null && bestMode.refreshRate >= 90.0f) {
                    val attributes = window.attributes
                    attributes.preferredDisplayModeId = bestMode.modeId
                    window.attributes = attributes
                }
            }
        }

        // The pending values are stored before the shell is first composed.
        handleIntent(intent)

        setContent {
            SigaoTheme {
                SigaoAppShell(
                    viewModel = viewModel,
                    flagSecureController = flagSecureController
                )
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        viewModel.setAppInForeground(true)
        
        // Reinicia a sincronização em tempo real se houver sessão ativa
        val inbox = viewModel.inboxViewModel.value
        // The inbox view model can still be null here, and sync restarts only while a session
        // exists.
        if (inbox != null && inbox.hasSessionFlow.value) {
            inbox.chatRepository.startRealtimeSync()
        }
    }

    override fun onPause() {
        viewModel.setAppInForeground(false)
        super.onPause()
    }

    private fun handleIntent(intent: Intent?) {
        val extrasHint = intent?.getStringExtra(SigaoFirebaseMessagingService.EXTRA_THREAD_HINT_ID)
        val dataUri = intent?.data

        var extractedPeerHandle: String? = null
        val dataString = dataUri?.toString()
        if (!dataString.isNullOrBlank()) {
            // A malformed URI gives null here, so no handle is extracted.
            val uri = runCatching { java.net.URI(dataString.trim()) }.getOrNull()
            val scheme = uri?.scheme?.lowercase()
            val host = uri?.host?.lowercase()
            // Padrão único: https://<host>/m/<handle>
            if (scheme == "https" && (host == "messenger.example" || host == "www.messenger.example")) {
                val segments = uri?.path?.split('/')?.filter { it.isNotBlank() } ?: emptyList()
                if (segments.size >= 2 && segments[0].equals("m", ignoreCase = true)) {
                    val candidate = segments[1].trim().removePrefix("@").lowercase()
                    // The handle must be 3 to 24 lowercase letters, digits, dots or underscores,
                    // or it is dropped.
                    if (Regex("^[a-z0-9._]{3,24}$").matches(candidate)) {
                        extractedPeerHandle = candidate
                    }
                }
            }
        }

        // A blank or missing value leaves the earlier pending value unchanged, and one intent can
        // set both values.
        if (!extrasHint.isNullOrBlank()) {
            viewModel.mutablePendingThreadId.value = extrasHint
        }
        if (!extractedPeerHandle.isNullOrBlank()) {
            viewModel.mutablePendingPeerHandle.value = extractedPeerHandle
        }
    }
}
