/*
 * Adds one to counter each second while recordingFlag holds.
 */
package app.chat.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun counterTicker(recordingFlag: MutableState<Boolean>, counter: MutableIntState) {
    if (!recordingFlag.value) return
    while (recordingFlag.value) {
        delay(1_000)
        // Runs after the wait without rechecking the flag.
        counter.intValue++
    }
}
