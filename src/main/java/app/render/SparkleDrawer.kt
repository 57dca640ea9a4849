/*
 * For kind 0, draws six sparks around a heart-shaped path built from two cubic curves. As progress
 * rises, the sparks move outward and shrink while the heart keeps a fixed size. Any other kind
 * turns the same progress into a horizontal pixel offset. progress.value is read on each call, so
 * every draw uses the latest value.
 */
package app.render

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

class SparkleDrawer(
    val progress: Animatable<Float, AnimationVector1D>,
    val kind: Int,
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                val scope = value as DrawScope
                with(scope) {
                    val center = Offset(size.width / 2f, size.height / 2f)
                    val radius = size.minDimension * 0.3f
                    // Spark distance grows with progress, from 0.24 of the shorter side at 0 to
                    // 0.48 at 1, which is 48 px on a 100 px canvas.
                    val spread = size.minDimension * (0.24f + progress.value * 0.24f)
                    // This is 0.3 at progress 1. The 0.15 floor applies only once progress passes
                    // about 1.21.
                    val sparkAlpha = (1f - progress.value * 0.7f).coerceAtLeast(0.15f)
                    val colors = listOf(Color(0xFFFF2E82), Color(0xFFE41E3F))
                    // Six sparks spaced 60 degrees apart around the heart
                    repeat(6) { index ->
                        val angle = index * 60.0 * PI / 180.0
                        val dotOffset = Offset(
                            x = center.x + (cos(angle) * spread).toFloat(),
                            y = center.y + (sin(angle) * spread).toFloat(),
                        )
                        drawCircle(
                            color = colors[index % colors.size],
                            radius = 3.dp.toPx() * sparkAlpha,
                            center = dotOffset,
                        )
                    }
                    val path = Path().apply {
                        // The path starts at the bottom tip, 0.92 radius below centre, where both
                        // curves meet.
                        moveTo(center.x, center.y + radius * 0.92f)
                        // The left lobe's control points reach 1.35 and 1.15 radius to the left,
                        // and it ends at the top notch 0.34 radius above centre.
                        cubicTo(
                            center.x - radius * 1.35f,
                            center.y + radius * 0.12f,
                            center.x - radius * 1.15f,
                            center.y - radius * 0.95f,
                            center.x,
                            center.y - radius * 0.34f,
                        )
                        // The right lobe mirrors the left across the vertical centre line and
                        // returns to the bottom tip.
                        cubicTo(
                            center.x + radius * 1.15f,
                            center.y - radius * 0.95f,
                            center.x + radius * 1.35f,
                            center.y + radius * 0.12f,
                            center.x,
                            center.y + radius * 0.92f,
                        )
                        close()
                    }
                    drawPath(
                        path = path,
                        brush = Brush.linearGradient(
                            colors = listOf(Color(0xFFFF2E82), Color(0xFFE41E3F)),
                            start = Offset(center.x - radius, center.y - radius),
                            end = Offset(center.x + radius, center.y + radius),
                        ),
                    )
                }
            }
            else -> {
                // An IntOffset is returned instead of Unit here, and 3.4 rounds to 3 px.
                return IntOffset(progress.value.roundToInt(), 0)
            }
        }
        return Unit
    }
}
