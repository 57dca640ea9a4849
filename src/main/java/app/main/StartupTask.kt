/*
 * Builds the chat stack in a fixed order and publishes it to AppViewModel. It purges stale capture
 * files, gets a hardware seed to use as the master key, and opens the encrypted store and API
 * client. It then wires a device gate and a ChatRepository into an InboxViewModel, which is set
 * last so observers only ever see a finished instance.
 */
package app.main

import android.content.Context
import app.ui.call.UiCallback
import app.chat.actions.InboxViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.notify.fetchFcmToken
import app.notify.NotificationChannels
import storage.AndroidEncryptedDeadlineStorage
import win.sigao.app.data.AndroidSqliteEncryptedStore
import win.sigao.app.data.ChatRepository
import win.sigao.app.data.SigaoApiClient
import win.sigao.app.data.SigaoMediaCipher
import win.sigao.app.security.PhTerritoryDeviceGate
import win.sigao.app.security.PlayIntegrityManager
import win.sigao.app.security.StrongBoxVault

class StartupTask(
    private val context: Context,
    private val viewModel: AppViewModel
) {
    suspend fun run() {
        SigaoMediaCipher.purgeStaleCaptureFiles(context)
        val vault = StrongBoxVault(context)
        // The master key must exist before the encrypted store and the deadline storage are built,
        // since both take it.
        val masterKey = vault.getOrCreateHardwareSeed()
        val store = AndroidSqliteEncryptedStore(context, masterKey)
        val api = SigaoApiClient()
        SigaoApiClient.installPinnedCoilImageLoader(context, api)
        NotificationChannels.createDirectMessageChannel(context.applicationContext)
        // The new SupervisorJob scope detaches this launch from the caller, so run() does not wait
        // for the token and a failed fetch does not cancel startup.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            fetchFcmToken(api)
        }
        val gate = PhTerritoryDeviceGate(
            PhTerritoryDeviceGate.createAndroidSignalProvider(context),
            SigaoAdapter(api, 0),
            AndroidEncryptedDeadlineStorage(masterKey, 2),
            AndroidEncryptedDeadlineStorage(vault, 3),
            2_500_000L
        )

        val chatRepository = ChatRepository(
            api,
            store,
            masterKey,
            context.filesDir,
            UiCallback(2, viewModel, context)
        )
        val inboxViewModel = InboxViewModel(
            chatRepository,
            api,
            gate,
            // Google Cloud project number
            PlayIntegrityManager(context, 0L)
        )
        viewModel.mutableInboxViewModel.value = inboxViewModel
    }
}
