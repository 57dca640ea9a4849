/*
 * Sets a graphics layer's alpha from a progress state scaled against maxValue.
 */
package app.chat.ui2

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

class AlphaLayerBlock(
    private val maxValue: Float,
    private val progressState: State<Float>
) : (GraphicsLayerScope) -> Unit {

    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // For example, with maxValue 0.5, progress 0.25 gives alpha 0.5, and progress 0.8 gives
        // 1.6, which is clamped to 1.
        graphicsLayer.alpha = (progressState.value / maxValue).coerceIn(0.0f, 1.0f)
    }
}
