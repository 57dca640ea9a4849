/*
 * Draws a square boolean cell map into a Compose DrawScope, one filled rectangle for each true
 * cell.
 */
package app.render

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.math.floor

/** Paints a grid of boolean cells as squares, centred with a four-cell margin on each side. */
class GridPainter(
    val grid: Array<BooleanArray>,
    val color: Color,
) : (Any?) -> Any? {
    override operator fun invoke(p1: Any?): Any? {
        val drawScope = (p1 as DrawScope)
        val n = grid.size
        val size = drawScope.size.minDimension
        val cells = (n + 8).toFloat()
        val rawCell = size / cells
        // Cells of 2 px or more snap to whole pixels. For example, 21 cells plus the 8-cell margin
        // in 300 px give 10.34 px, floored to 10, so the grid is 290 px wide and starts at 5 px.
        val cellPx = if (rawCell >= 2f) floor(rawCell) else rawCell
        val width = drawScope.size.width
        val dim = cells * cellPx
        val startX = floor((width - dim) / 2f)
        val startY = floor((drawScope.size.height - dim) / 2f)
        var y = 0
        while (y < n) {
            var x = 0
            while (x < n) {
                // Rows and columns both run up to n, so each row needs at least n entries.
                if (grid[y][x]) {
                    drawScope.drawRect(color,
                        Offset(startX + (x + 4) * cellPx, startY + (y + 4) * cellPx),
                        Size(cellPx, cellPx),
                    )
                }
                x++
            }
            y++
        }
        return Unit
    }
}
