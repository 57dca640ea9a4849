package app.chat.ui2

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

// Keeps the flag set while the pointer is held down.
suspend fun recordingFlagSetter(
    source: PressGestureScope,
    recordingFlag: MutableState<Boolean>,
    offset: Offset
) {
    // Set before suspending so the ticker and amplitude loops see recording as active.
    recordingFlag.value = true
    source.awaitRelease()
    recordingFlag.value = false
}
