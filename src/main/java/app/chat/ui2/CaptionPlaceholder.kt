/*
 * Draws the caption field's decoration and picks between two placeholder looks by variant. The
 * field's inner content is drawn after the hint in every case. Variant 0 uses a fixed English hint
 * in white at 60% opacity. Every other value uses the string resource in white at 78% opacity,
 * with the body style raised to 14.5 sp. Because the caption is read from shared mutable state,
 * the hint comes and goes as that state changes.
 */
package app.chat.ui2

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import app.chat.theme.SocialProTypography
import win.sigao.app.R

// Decoration box for a caption field: shows a placeholder while the caption is empty.
class CaptionPlaceholder(
    private val style: SocialProTypography,
    private val captionState: MutableState<String>,
    private val variant: Int
) {
    @Composable
    operator fun invoke(inner: @Composable () -> Unit) {
        // Any value other than 0, negative values included, takes the resource-based branch.
        when (variant) {
            0 -> {
                if (captionState.value.length == 0) {
                    Text("Add a caption...", color = Color.White.copy(alpha = 0.6f), style = style.messageBubbleBody)
                }
                inner()
            }
            else -> {
                if (captionState.value.length == 0) {
                    val s: String = stringResource(R.string.photo_caption_hint)
                    val r: TextStyle = style.messageBubbleBody.copy(fontSize = 14.5.sp)
                    Text(s, color = Color.White.copy(alpha = 0.78f), style = r)
                }
                inner()
            }
        }
    }
}
