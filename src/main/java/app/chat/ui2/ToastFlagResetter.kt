/*
 * Clears a true flag after two seconds. If the flag starts false, run returns at once.
 */
package app.chat.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private class ToastFlagResetter(
    private val flag: MutableState<Boolean>,
) {
    suspend fun run() {
        if (flag.value) {
            delay(2000)
            flag.value = false
        }
    }
}
