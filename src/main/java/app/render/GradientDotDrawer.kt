/*
 * Paints a shaded, sphere-like dot into the DrawScope it is handed: a radial-gradient disc lit
 * from the upper left, then a small translucent highlight on top. The caller must pass a
 * DrawScope, and both Long fields are ARGB values passed to Color.
 */
package app.render

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class GradientDotDrawer(
    val startColor: Long,
    val endColor: Long,
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        val scope = value as DrawScope
        with(scope) {
            // Taking 0.44 of the shorter side leaves a small margin, so a 50x40 canvas gives a
            // radius of 17.6 px.
            val radius = size.minDimension * 0.44f
            val center = Offset(size.width / 2f, size.height / 2f)
            drawCircle(
                brush = Brush.radialGradient(
                    colors = listOf(Color.White.copy(alpha = 0.92f), Color(startColor), Color(endColor)),
                    center = Offset(center.x - radius * 0.32f, center.y - radius * 0.34f),
                    radius = radius * 1.45f,
                ),
                radius = radius,
                center = center,
            )
            // Small highlight toward the upper left
            drawCircle(
                color = Color.White.copy(alpha = 0.5f),
                radius = radius * 0.22f,
                center = Offset(center.x - radius * 0.30f, center.y - radius * 0.32f),
            )
        }
        // Always returns Unit; Any is only there to fit the (Any?) -> Any signature.
        return Unit
    }
}
