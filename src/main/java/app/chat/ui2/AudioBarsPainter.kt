/*
 * Draws one rounded bar per amplitude, spread across the full draw width with 2dp gaps and centred
 * vertically. Each bar's colour depends on the accent flag and on whether its position is covered
 * by the current value of the shared progress state.
 */
package app.chat.ui2

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import app.chat.theme.SocialProPalette

/** Draws the amplitude bars of a voice message, colouring the bars up to the playback progress as played. */
class AudioBarsPainter(
    private val amplitudes:    List<Number>,
    private val showAccent:     Boolean,
    private val playedColor:   Color,
    private val baseColor:     SocialProPalette,
    private val progressState: MutableFloatState,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        with(scope) {
            val n = amplitudes.size
            val gap = 2.dp.toPx()
            val totalGap = (n - 1) * gap
            // The width left after the n-1 gaps is shared equally between the bars. For example,
            // 200px with 41 bars and 2px gaps gives (200-80)/41 ≈ 2.93px per bar. The 1.5px floor
            // keeps bars visible on narrow canvases.
            val barW = ((size.width - totalGap) / n).coerceAtLeast(1.5f)
            val corner = CornerRadius(barW / 2f, barW / 2f)
            for (i in 0 until n) {
                // Amplitudes below 0.16 are raised so that quiet segments still show a short bar,
                // and values above 1 are capped at full height.
                val fraction = amplitudes[i].toFloat().coerceIn(0.16f, 1f)
                val h = fraction * size.height
                val x = i * (barW + gap)
                val y = (size.height - h) / 2f
                // A bar counts as played once progress reaches its right-edge fraction. With 10
                // bars and progress 0.35, bars 0–2 (0.1, 0.2, 0.3) are played and bar 3 (0.4) is
                // not.
                val played = (i + 1).toFloat() / n <= progressState.floatValue
                // Invoke DrawScope.drawRoundRect with named args:
                drawRoundRect(
                    color = when {
                        // With the accent flag set, played bars are white and unplayed bars are
                        // translucent white. Without it, played bars use playedColor and unplayed
                        // bars use the palette's tertiary text colour.
                        played && showAccent      -> Color.White
                        played && !showAccent     -> playedColor
                        !played && showAccent     -> Color.White.copy(alpha = 0.45f)
                        else                      -> baseColor.textTertiary
                    },
                    topLeft      = Offset(x, y),
                    size         = Size(barW, h),
                    cornerRadius = corner,
                )
            }
        }
    }
}
