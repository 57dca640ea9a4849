package app.chat.actions

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RefreshSearchContinuation(
  private val viewModel: InboxViewModel,
  private val flagState: MutableState<Boolean>,
  private val resultState: MutableState<String?>,
) {
  suspend operator fun invoke() {
    // When the flag is off, the previous result is kept rather than cleared.
    if (flagState.value) {
      // The own account's security code (the repository's safety number without a peer); any
      // failure while computing the code stores null.
      val scid = withContext(Dispatchers.IO) {
        runCatching {
          viewModel.chatRepository.resolvePeerSafetyNumberFingerprint(null, null)
        }.getOrNull()
      }
      resultState.value = scid
    }
  }
}
