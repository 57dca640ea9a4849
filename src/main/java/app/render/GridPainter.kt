package app.render

import kotlin.math.floor

/** Paints a grid of boolean cells as squares, centred with a four-cell margin on each side. */
class GridPainter(
    val grid: Array<BooleanArray>,
    val color: Long,
) : M2.c_2 {
    override operator fun invoke(p1: Any?): Any? {
        val drawScope = (p1 as j0.d_2)
        val n = grid.size
        val size = g0.f_2.c(drawScope.b())
        // Adds four margin cells per side, so a 21-cell grid drawn at size 290 is laid out as 29
        // cells of 10 px.
        val cells = (n + 8).toFloat()
        val rawCell = size / cells
        // Only cells of 2 px or more are floored, so a sub-pixel cell is never rounded down to
        // zero.
        val cellPx = if (rawCell >= 2f) floor(rawCell) else rawCell
        val width = g0.f_2.d(drawScope.b())
        val dim = cells * cellPx
        val startX = floor((width - dim) / 2f)
        val startY = floor((g0.f_2.b(drawScope.b()) - dim) / 2f)
        var y = 0
        while (y < n) {
            var x = 0
            while (x < n) {
                if (grid[y][x]) {
                    j0.d_2.j(drawScope, color,
                        X.b_2.l(startX + (x + 4) * cellPx, startY + (y + 4) * cellPx),
                        X.b_2.m(cellPx, cellPx),
                        120,
                    )
                }
                x++
            }
            y++
        }
        return z2.p_2.a
    }
}
