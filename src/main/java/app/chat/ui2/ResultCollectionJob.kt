package app.chat.ui2

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.ui.input.pointer.PointerInputScope

private class ResultCollectionJob(
    private val stateA: O.c0_2,
    private val stateB: O.c0_2,
    private val stateC: O.c0_2,
) {
    suspend fun detect(scope: PointerInputScope) {
        // With panZoomLock false, rotation can combine with pan and zoom in one gesture.
        scope.detectTransformGestures(
            panZoomLock = false,
            onGesture = ResultCollectionStep(scope, stateA, stateB, stateC),
        )
    }
}
