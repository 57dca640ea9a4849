/*
 * Draws three dots bobbing in a wave driven by the phase state, with each dot lagging the one
 * before by 0.85 radians. The middle dot uses dotColor and the outer two use the palette's
 * textPrimary. A higher dot is drawn more opaque.
 */
package app.render

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import app.chat.theme.SocialProPalette
import kotlin.math.sin

class PulsingDotsDrawer(
    val dotColor: Color,
    val palette: SocialProPalette,
    val phase: State<Float>,
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        val scope = value as DrawScope
        with(scope) {
            val radius = 3.3.dp.toPx()
            val amplitude = 3.2.dp.toPx()
            val centerY = size.height * 0.5f
            val xPositions = listOf(size.width * 0.16f, size.width * 0.5f, size.width * 0.84f)
            xPositions.forEachIndexed { index, x ->
                // Each dot lags the previous one by a fixed phase step
                val offset = sin(phase.value - index * 0.85f)
                // The clamp stops dots from dropping far below the centre line. When sin is -1, a
                // dot sits only 0.3 amplitude below.
                val lift = offset.coerceAtLeast(-0.3f)
                // Alpha runs from 0.48 + 0.7 × 0.26 = 0.662 at the lowest lift to 1.0 at lift 1.
                val alpha = (0.48f + ((lift + 1f) * 0.26f)).coerceIn(0.45f, 1f)
                val baseColor = if (index == 1) dotColor else palette.textPrimary
                drawCircle(
                    color = baseColor.copy(alpha = alpha),
                    radius = radius,
                    center = Offset(x = x, y = centerY - (lift * amplitude)),
                )
            }
        }
        return Unit
    }
}
