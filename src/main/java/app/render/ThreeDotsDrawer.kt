/*
 * Draws three equal-width rounded bars whose heights follow three separate float states, each read
 * at draw time. A state of 0.5 fills half the canvas height.
 */
package app.render

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class ThreeDotsDrawer(
    val dotColor: Color,
    val dotOne: State<Float>,
    val dotTwo: State<Float>,
    val dotThree: State<Float>,
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        val scope = value as DrawScope
        with(scope) {
            val width = size.width
            val height = size.height
            // Each bar is 0.2 of the width, so the bars span 0.12–0.32, 0.42–0.62 and 0.72–0.92,
            // with 0.1 gaps between them.
            val barWidth = width * 0.2f
            // A corner radius of half the bar width fully rounds the ends, so a bar shorter than
            // its width shows as a pill or dot.
            val cornerRadius = barWidth / 2f
            val corner = CornerRadius(cornerRadius, cornerRadius)
            val phases = listOf(dotOne.value, dotTwo.value, dotThree.value)
            val xPositions = listOf(width * 0.12f, width * 0.42f, width * 0.72f)
            // Bars grow upward from the bottom edge
            phases.forEachIndexed { index, phase ->
                val barHeight = height * phase
                drawRoundRect(
                    color = dotColor,
                    topLeft = Offset(x = xPositions[index], y = height - barHeight),
                    size = Size(barWidth, barHeight),
                    cornerRadius = corner,
                )
            }
        }
        return Unit
    }
}
