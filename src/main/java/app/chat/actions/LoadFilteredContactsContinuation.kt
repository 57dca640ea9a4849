/*
 * Fills a result state with the selected peers, loaded from the view model off the main thread, or
 * clears it when search is off or nothing is selected; invoke suspends and needs a coroutine.
 */
package app.chat.actions

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadFilteredContactsContinuation(
  private val viewModel: InboxViewModel,
  private val searchEnabledState: MutableState<Boolean>,
  private val selectedIdsState: MutableState<Set<String>>,
  private val resultState: MutableState<List<app.network.TransportPeer>>,
) {
  suspend operator fun invoke() {
    // Empty unless enabled with a non-empty selection; otherwise loaded on the IO dispatcher.
    resultState.value = if (!searchEnabledState.value || selectedIdsState.value.isEmpty()) {
      emptyList()
    } else {
      // The state is assigned after withContext returns, on the caller's own context.
      withContext(Dispatchers.IO) { viewModel.loadSelectedPeers() }
    }
  }
}
