package app.chat.ui2

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import w.d

private suspend fun recordingLaunchJob(
    scope: PointerInputScope,
    levelSink: MutableFloatState,
    recordingFlag: MutableState<Boolean>
) {
    // The handler passed as onDrag shares this scope, level sink and recording flag.
    scope.d(onDrag = AudioSeekHandler(scope, levelSink, recordingFlag))
}
