/*
 * Replays a heart burst each time trigger changes to a positive value. The burst is a 72 dp canvas
 * whose scale, alpha, offset and drawing follow four remembered animatables.
 */
package effects

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.render.SequenceAnimation
import app.render.SparkleDrawer

/**
 * The heart burst over a bubble: each new [trigger] replays [SequenceAnimation] (scale pulse,
 * fade, lift and sparkle) and [SparkleDrawer] draws it. Nothing shows before the first trigger.
 */
@Composable
fun DoubleTapBurst(trigger: Int) {
    // The start values are scale 0.2 and alpha 0, so the burst stays invisible until the sequence
    // moves them.
    val scale = remember { Animatable(0.2f) }
    val alpha = remember { Animatable(0f) }
    val lift = remember { Animatable(0f) }
    val sparkle = remember { Animatable(0f) }
    // Keyed on trigger, so each new value cancels a running burst and restarts it from the current
    // values; a value of 0 launches nothing.
    LaunchedEffect(trigger) {
        if (trigger > 0) SequenceAnimation(scale, alpha, lift, sparkle)()
    }
    if (trigger == 0) return
    Canvas(
        Modifier
            .size(72.dp)
            .offset { SparkleDrawer(lift, 1)(null) as IntOffset }
            .graphicsLayer {
                // Reading the values inside graphicsLayer applies each frame in the layer phase
                // without recomposing the canvas.
                scaleX = scale.value
                scaleY = scale.value
                this.alpha = alpha.value
            },
    ) {
        SparkleDrawer(sparkle, 0)(this as DrawScope)
    }
}
