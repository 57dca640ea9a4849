package app.chat.ui2

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun recordingLaunchJob(
    scope: PointerInputScope,
    levelSink: MutableFloatState,
    trackPathState: MutableState<String?>
) {
    // The handler passed as onHorizontalDrag shares this scope, the progress and the track's path.
    scope.detectHorizontalDragGestures(onHorizontalDrag = AudioSeekHandler(scope, levelSink, trackPathState))
}
