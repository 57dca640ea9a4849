package app.chat.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import icons.AppIcons

/** The gradients of the story composer's presets, seeds 1 to 4 in order. */
private val horizonGradients = listOf(
    listOf(Color(0xFF0866FF), Color(0xFF00C6FF)),
    listOf(Color(0xFFF97316), Color(0xFFE11D48)),
    listOf(Color(0xFF0D9488), Color(0xFF10B981)),
    listOf(Color(0xFF7C3AED), Color(0xFFEC4899)),
)

/** A story's backdrop when it has no photo: the gradient of its preset seed (other seeds wrap round). */
@Composable
fun HorizonBackground(seed: Int) {
    Box(Modifier.fillMaxSize().background(Brush.verticalGradient(horizonGradients[(seed - 1).mod(horizonGradients.size)])))
}

/** The music note, [sizeDp] square, in [tint]. */
@Composable
fun MusicNoteBadge(sizeDp: Int, tint: Color) {
    Icon(AppIcons.Music, null, Modifier.size(sizeDp.dp), tint = tint)
}
