/*
 * Sums horizontal drag deltas into a float state the caller owns, so the caller can draw the
 * offset while the finger moves, then resets it to zero after every end or cancel.
 */
package app.chat.ui2

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

/** Tracks a horizontal drag in [dragOffset] and calls [onReturn] when it ends past [thresholdPx]. */
internal fun Modifier.returnDragGesture(
    thresholdPx: Float,
    onReturn: () -> Unit,
    dragOffset: MutableFloatState,
): Modifier = pointerInput(Unit) {
    detectHorizontalDragGestures(
        onDragEnd = {
            if (dragOffset.floatValue >= thresholdPx) {
                // Only a positive total counts: with thresholdPx 80, a drag summing to 95 fires,
                // while one summing to -95 does not.
                onReturn()
            }
            dragOffset.floatValue = 0f
        },
        onDragCancel = { dragOffset.floatValue = 0f },
        onHorizontalDrag = { _, dragAmount ->
            dragOffset.floatValue += dragAmount
        },
    )
}
