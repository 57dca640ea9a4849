/*
 * Listens for pinch, pan and zoom gestures on a pointer input scope. Each transform step goes to a
 * PinchZoomGestureHandler built over the shared scale and offset states.
 */
package app.chat.ui2

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope

internal class ResultCollectionJob(
    private val scaleState: MutableFloatState,
    private val offsetXState: MutableFloatState,
    private val offsetYState: MutableFloatState,
) {
    suspend fun detect(scope: PointerInputScope) {
        // One handler is built per detect call, so every event of this gesture stream updates the
        // same three states.
        val step = PinchZoomGestureHandler(scope, scaleState, offsetXState, offsetYState)
        // With panZoomLock false, rotation is not locked out once a pan or zoom begins.
        scope.detectTransformGestures(
            panZoomLock = false,
            onGesture = { centroid, pan, zoom, rotation -> step.invoke(centroid, pan, zoom, rotation) },
        )
    }
}
