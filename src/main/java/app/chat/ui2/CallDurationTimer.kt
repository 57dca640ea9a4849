/*
 * Writes the elapsed whole seconds of a connected call into the shared timer state once per
 * second, until its coroutine is cancelled. It does nothing for any other phase, and it counts
 * from the moment the loop starts if no connect time is recorded.
 */
package app.chat.ui2

import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import win.sigao.app.data.ActiveCallSessionState
import win.sigao.app.data.CallSessionPhase

class CallDurationTimer(
    private val callState: ActiveCallSessionState,
    private val timerState: MutableLongState,
) {
    suspend operator fun CoroutineScope.invoke() {
        if (callState.phase != CallSessionPhase.CONNECTED) {
            return
        }
        val startedAt = callState.connectedAtMs ?: System.currentTimeMillis()
        // Publishes the elapsed seconds once per second
        while (true) {
            // Clamping to zero keeps the count from going negative when the recorded connect time
            // is ahead of the device clock.
            timerState.longValue = ((System.currentTimeMillis() - startedAt) / 1000L).coerceAtLeast(0L)
            delay(1_000)
        }
    }
}
