package app.chat.ui2

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * When passed to graphicsLayer, the states are read at the layer stage. Zoom and pan changes then
 * update the layer without recomposing.
 */
internal fun zoomLayer(
    scale: MutableFloatState,
    offsetX: MutableFloatState,
    offsetY: MutableFloatState
): GraphicsLayerScope.() -> Unit = {
    scaleX = scale.floatValue
    scaleY = scale.floatValue
    translationX = offsetX.floatValue
    translationY = offsetY.floatValue
}

// Double tap switches between the fitted view and a 2.25x zoom; zooming out also resets the pan.
internal fun toggleZoom(
    scale: MutableFloatState,
    offsetX: MutableFloatState,
    offsetY: MutableFloatState
): (Offset) -> Unit = {
    if (scale.floatValue > 1.05f) {
        // The threshold is 1.05, not 1, so a leftover scale like 1.03 counts as unzoomed and zooms
        // in.
        scale.floatValue = 1f
        offsetX.floatValue = 0f
        offsetY.floatValue = 0f
    } else {
        // Zooming in keeps the current pan offsets.
        scale.floatValue = 2.25f
    }
}
