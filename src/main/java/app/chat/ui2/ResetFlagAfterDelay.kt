/*
 * Clears a flag that is true after 1.8 seconds; a false flag is left alone.
 */
package app.chat.ui2

import androidx.compose.runtime.MutableState

internal suspend fun resetFlagAfterDelay(visibleState: MutableState<Boolean>) {
    if (visibleState.value) {
        kotlinx.coroutines.delay(1800L)
        visibleState.value = false
    }
}
