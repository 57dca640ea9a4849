package app.chat.actions

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RefreshSearchContinuation(
  private val viewModel: InboxViewModel,
  private val flagState: MutableState<Boolean>,
  private val resultState: MutableState<Sha256?>,
) {
  suspend operator fun invoke() {
    // When the flag is off, the previous result is kept rather than cleared.
    if (flagState.value) {
      // A missing gateway, account id or key, or any failure while creating the key pair or
      // computing the code, stores null.
      val scid = withContext(Dispatchers.IO) {
        val gateway = viewModel.gateway ?: return@withContext null
        val localAccountId = gateway.getLocalAccountId() ?: return@withContext null
        val localPublicKey = gateway.getLocalEd25519PublicKey() ?: return@withContext null
        runCatching {
          val localKe = gateway.loadOrCreateX25519KeyPair()
          gateway.computeSecurityCode(localAccountId, localPublicKey, localKe.publicKey)
        }.getOrNull()
      }
      resultState.value = scid
    }
  }
}
