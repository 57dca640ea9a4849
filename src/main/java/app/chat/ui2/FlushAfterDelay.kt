/*
 * Runs a callback after a shared int state counter has been lowered to zero, one step per second.
 */
package app.chat.ui2

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class FlushAfterDelay(
    val onFinished: () -> Unit,
    val pendingCounter: MutableIntState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val counter = pendingCounter
        // Counts down once per second before running the callback
        while (counter.intValue > 0) {
            delay(1000L)
            counter.intValue = counter.intValue - 1
        }
        onFinished()
    }
}
