/*
 * Fills a Compose produceState value with the peer's safety-number fingerprint, loading it through
 * SafetyNumberLoader on Dispatchers.IO and assigning the result back in the caller's context.
 */
package app.chat.actions

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import win.sigao.app.data.ConversationSummary

class SafetyNumberFetchJob(
    private val viewModel: InboxViewModel,
    private val summary: ConversationSummary,
    private val threadId: String,
) {
    suspend fun run(scope: ProduceStateScope<String?>) {
        scope.value = withContext(Dispatchers.IO) {
            SafetyNumberLoader(viewModel, summary, threadId).load()
        }
    }
}
