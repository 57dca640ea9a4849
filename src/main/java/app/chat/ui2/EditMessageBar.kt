/*
 * Renders the bar that sits over the composer while an existing text message is being edited,
 * showing an accent stripe, an "Edit message" label, a one-line preview of the original text and a
 * circular cancel button. It shares two pieces of state with its caller: editingMessage picks
 * which message is previewed, and editingState holds the draft text. Content is an extension on
 * AnimatedVisibilityScope, so it has to be called from inside an AnimatedVisibility content block.
 * Cancelling clears both states and then calls onSubmit with an empty string.
 */
package app.chat.ui2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.chat.theme.SocialProPalette
import app.chat.theme.SocialProTypography
import app.ui.icons.Icons
import win.sigao.app.data.MessageContent
import win.sigao.app.data.ThreadMessage

/**
 * Bar shown while a text message is being edited, with a preview of the message and a cancel button.
 */
private class EditMessageBar(
    private val palette: SocialProPalette,
    private val editingMessage: MutableState<ThreadMessage?>,
    private val onSubmit: (String) -> Unit,
    private val accentColor: State<Color>,
    private val typography: SocialProTypography,
    private val editingState: MutableState<String>,
) {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        val msg = editingMessage.value
        // A null message fails the `is` check as well, so the bar draws nothing unless a message
        // is set and its content is Text.
        if (msg !is ThreadMessage || msg.content !is MessageContent.Text) return

        val baseStyle = typography.threadContactTitle
        val editStyle = baseStyle.copy(fontWeight = FontWeight.SemiBold)
        // Keyed on onSubmit, so the lambda is rebuilt only when that callback changes. It resets
        // the edited message, then the draft, and only then reports the empty submit.
        val onCancel = remember(onSubmit) {
            {
                editingMessage.value = null
                editingState.value = ""
                onSubmit("")
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(palette.canvas)
                .padding(horizontal = 14.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Thin rounded vertical stripe, 2.5dp by 30dp, drawn in the current accent colour.
            Box(
                modifier = Modifier
                    .width(2.5.dp)
                    .height(30.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(accentColor.value)
            )
            Spacer(modifier = Modifier.width(10.dp))
            // weight(1f) gives this column all the width left over after the stripe and spacer,
            // which keeps the cancel button pinned at the right edge.
            Column(modifier = Modifier.weight(1f)) {
                Text("Edit message", color = accentColor.value, style = editStyle)
                // The cast holds because the early return above has already exited for any content
                // that is not Text.
                val previewText = (msg.content as MessageContent.Text).body
                Text(
                    previewText,
                    color = palette.textSecondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = baseStyle,
                )
            }
            // A 28dp tap area wraps the 16dp icon. It is clipped to a circle before clickable, so
            // the touch ripple is round.
            Box(
                modifier = Modifier
                    .size(28.dp)
                    .clip(CircleShape)
                    .clickable(onClick = onCancel)
            ) {
                Icon(
                    imageVector = Icons.getCloseX(),
                    contentDescription = "Cancel edit",
                    modifier = Modifier.size(16.dp),
                    tint = palette.textSecondary,
                )
            }
        }
    }
}
