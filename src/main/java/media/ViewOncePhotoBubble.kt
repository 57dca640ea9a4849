/*
 * Draws the chat bubble for a view-once photo. It is a rounded row with an icon and a label. An
 * outgoing bubble is filled with the given brush, and an incoming one with the incoming bubble
 * colour. The label says whether the photo is still sealed or already opened. Only the sealed
 * state turns the bubble into a tap target for onOpen, so an opened or viewing bubble ignores
 * taps.
 */
package media

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import app.chat.theme.SigaoTheme
import icons.AppIcons
import androidx.compose.ui.unit.dp
import win.sigao.app.data.ViewOnceLifecycleState

/**
 * The bubble of a view-once photo. The photo itself is never shown here: a sealed one opens
 * through [onOpen], and an opened one only says so.
 */
@Composable
fun ViewOncePhotoBubble(
    state: ViewOnceLifecycleState,
    seed: Int,
    onOpen: () -> Unit,
    isOutgoing: Boolean,
    brush: Brush,
    modifier: Modifier = Modifier,
) {
    val palette = SigaoTheme.currentPalette()
    val tokens = SigaoTheme.currentTokens()
    // Only OPENED counts here. Any other state, VIEWING included, still reads "Photo" in the
    // normal tint, even though the tap below is enabled for SEALED alone.
    val opened = state == ViewOnceLifecycleState.OPENED
    // The tint contrasts with the fill: text-on-accent over the outgoing brush, and primary text
    // over the incoming colour.
    val tint = if (isOutgoing) palette.textOnAccent else palette.textPrimary
    // Modifier order matters. The clip comes before the fill so the background takes the rounded
    // corners. The click comes before the padding so the padded area is tappable too.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(18.dp))
            .then(if (isOutgoing) Modifier.background(brush) else Modifier.background(palette.bubbleIncoming))
            .clickable(enabled = state == ViewOnceLifecycleState.SEALED, onClick = onOpen)
            .padding(horizontal = 14.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description because the text beside it carries the meaning.
        Icon(AppIcons.ViewOnce, null, Modifier.size(18.dp), tint = tint)
        Text(
            text = if (opened) "Opened" else "Photo",
            color = if (opened) palette.textSecondary else tint,
            style = tokens.viewOnceTitle,
        )
    }
}
