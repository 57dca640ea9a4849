/*
 * Waits for taps on a pointer input scope. On a double tap it runs the handler that toggleZoom
 * builds from the shared scale and offset states.
 */
package app.chat.ui2

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope

internal class SpecCollectionJob(
    private val scaleState: MutableFloatState,
    private val offsetXState: MutableFloatState,
    private val offsetYState: MutableFloatState,
) {
    suspend fun detect(scope: PointerInputScope) {
        // Only a double tap is handled here. Single taps and long presses have no handler.
        scope.detectTapGestures(
            onDoubleTap = toggleZoom(scaleState, offsetXState, offsetYState),
        )
    }
}
