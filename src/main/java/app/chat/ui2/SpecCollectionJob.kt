package app.chat.ui2

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

private class SpecCollectionJob(
    private val stateA: O.c0_2,
    private val stateB: O.c0_2,
    private val stateC: O.c0_2,
) {
    suspend fun detect(scope: PointerInputScope) {
        // Only double taps are handled. There is no single-tap or long-press handler.
        scope.detectTapGestures(
            onDoubleTap = GestureStateUpdater(stateA, stateB, stateC, 1),
        )
    }
}
