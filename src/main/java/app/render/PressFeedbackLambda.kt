/*
 * Reads one animated press value and applies it in the way kind selects. Kinds 0 and 2 scale a
 * graphics layer, and kind 1 turns the value into a horizontal offset. Any other kind draws a
 * circular progress ring. pressScale.value is read inside invoke, so the state read happens in
 * whichever phase calls the lambda.
 */
package app.render

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

class PressFeedbackLambda(
    val pressScale: State<Float>,
    val kind: Int,
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        when (kind) {
            0, 2 -> {
                val layer = value as GraphicsLayerScope
                layer.scaleX = pressScale.value
                layer.scaleY = pressScale.value
            }
            1 -> {
                // roundToInt snaps to whole pixels, so 12.6 becomes 13, with no vertical shift.
                return IntOffset(pressScale.value.roundToInt(), 0)
            }
            else -> {
                // Faint ring track with a progress arc starting at 12 o'clock
                val scope = value as DrawScope
                with(scope) {
                    val stroke = 1.75.dp.toPx()
                    // With no radius given, the ring uses half the shorter side, centred in the
                    // canvas.
                    drawCircle(color = Color.White.copy(alpha = 0.22f), style = Stroke(width = stroke))
                    drawArc(
                        color = Color.White,
                        startAngle = -90f,
                        sweepAngle = 360f * pressScale.value,
                        useCenter = false,
                        style = Stroke(width = stroke, cap = StrokeCap.Round),
                    )
                }
            }
        }
        // Kind 1 has already returned; every other branch ends here with Unit.
        return Unit
    }
}
