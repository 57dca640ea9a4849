/*
 * After 2,400 ms sets mediaIdState to null, but only if it held an id when called.
 */
package app.chat.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun mediaIdClearer(mediaIdState: MutableState<String?>) {
    val currentMediaId = mediaIdState.value
    if (currentMediaId != null) {
        delay(2_400)
        mediaIdState.value = null
    }
}
