@file:JvmName("IconVectors")

package app.ui.icons

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

// The icon factories are Java, and Java can't reach ImageVector.Builder's constructor, addPath or
// SolidColor (their value-class parameters hide them). These hand the factories' calls on to them.

/** A builder for an icon of [width] x [height] dp with a viewport of the same size. */
fun vectorBuilder(name: String, width: Float, height: Float): ImageVector.Builder =
    ImageVector.Builder(name, width.dp, height.dp, width, height)

/** The black brush the icons are drawn with; Icon tints them. */
fun blackBrush(): Brush = SolidColor(Color.Black)

/**
 * Adds one path. [fillType] 1 is even-odd, else non-zero; caps 0/1/2 are butt, round, square and
 * joins 0/1/2 miter, round, bevel.
 */
fun addPath(
    builder: ImageVector.Builder,
    nodes: List<PathNode>,
    fillType: Int,
    fill: Brush?,
    stroke: Brush?,
    strokeLineWidth: Float,
    strokeLineCap: Int,
    strokeLineJoin: Int,
): ImageVector.Builder = builder.addPath(
    pathData = nodes,
    pathFillType = if (fillType == 1) PathFillType.EvenOdd else PathFillType.NonZero,
    fill = fill,
    stroke = stroke,
    strokeLineWidth = strokeLineWidth,
    strokeLineCap = when (strokeLineCap) { 1 -> StrokeCap.Round; 2 -> StrokeCap.Square; else -> StrokeCap.Butt },
    strokeLineJoin = when (strokeLineJoin) { 1 -> StrokeJoin.Round; 2 -> StrokeJoin.Bevel; else -> StrokeJoin.Miter },
)
