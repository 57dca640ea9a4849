/*
 * Paints a full-canvas backdrop in three layers: a base gradient, then two black fades drawn over
 * it, so the edges end darker than the middle.
 */
package app.render

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * Fills the canvas with a vertical gradient picked by [variant], then shades
 * the top and bottom edges with translucent black.
 */
class StripPainter(val variant: Int) : (Any?) -> Any? {
    override operator fun invoke(p1: Any?): Any? {
        val drawScope = (p1 as DrawScope)
        val h2 = drawScope.size.height
        // Variants 1 to 3 each pick their own four stops. Any other value, including 0 or a
        // negative number, uses the last set.
        val stops = when (variant) {
            1 -> listOf(
                Color(4278215904L),
                Color(4278740735L),
                Color(4280104279L),
                Color(4278915883L),
            )
            2 -> listOf(
                Color(4285941503L),
                Color(4288689151L),
                Color(4294921367L),
                Color(4280160296L),
            )
            3 -> listOf(
                Color(4279080072L),
                Color(4279328345L),
                Color(4279455306L),
                Color(4278787614L),
            )
            else -> listOf(
                Color(4280558886L),
                Color(4282006332L),
                Color(4279769370L),
                Color(4278914062L),
            )
        }
        drawScope.drawRect(
            Brush.verticalGradient(stops, 0f, h2),
        )
        // On a canvas 200 px tall, the top fade runs from 42% black at 0 px to clear at 48 px. The
        // bottom fade runs from clear at 124 px to 68% black at 200 px.
        val black = Color.Black
        val transparent = Color.Transparent
        // Darkened top edge
        drawScope.drawRect(
            Brush.verticalGradient(listOf(black.copy(alpha = 0.42f), transparent), 0f, 0.24f * h2),
        )
        // Darkened bottom edge
        drawScope.drawRect(
            Brush.verticalGradient(listOf(transparent, black.copy(alpha = 0.68f)), 0.62f * h2, h2),
        )
        return Unit
    }
}
