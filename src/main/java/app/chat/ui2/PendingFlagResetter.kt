/*
 * Waits 2000 ms and then sets the flag false, but only when the flag was true as run began.
 */
package app.chat.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private class PendingFlagResetter(
    private val flag: MutableState<Boolean>,
) {
    suspend fun run() {
        if (flag.value) {
            delay(2000)
            flag.value = false
        }
    }
}
