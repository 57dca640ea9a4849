/*
 * Renders a one-line banner for a pinned message, followed by a hairline divider, or nothing when
 * the message is null. Tapping the banner launches a coroutine in the given scope that animates
 * the list to the fixed index pageIndex, independent of the message itself. The icon and the label
 * take their tint from colorState, so a change to that state recomposes them. The round button on
 * the right calls onUnpin with null.
 */
package app.chat.ui2

import app.chat.theme.SocialProDimens
import app.chat.theme.SocialProPalette
import app.chat.theme.SocialProTypography
import app.ui.icons.Icons
import app.ui.modifier.pressClickable
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import win.sigao.app.data.ThreadMessage

/** 置顶消息栏：点击整行滚动到该消息，右侧按钮取消置顶；无置顶消息时不渲染。 */
class PinnedMessageBar(
    private val message: ThreadMessage?,
    private val theme: SocialProPalette,
    private val pageIndex: Int,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val textStyles: SocialProTypography,
    private val onUnpin: (ThreadMessage?) -> Unit,
    private val colorState: State<Color>
) {
    @Composable
    operator fun invoke(visibilityScope: AnimatedVisibilityScope) {
        // Returning early also skips the divider, so no space is taken when nothing is pinned.
        val msg = message ?: return
        Column {
            // The clickable comes before the padding, so the whole 40 dp row, padding included,
            // reacts to taps.
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(40.dp)
                    .background(theme.pinnedBackground)
                    .clickable { scope.launch { listState.animateScrollToItem(pageIndex) } }
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    Icons.pin,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = colorState.value
                )
                Spacer(Modifier.width(8.dp))
                // Reads colorState.value during composition, so this label and the pin icon change
                // colour together.
                Text(
                    "Pinned:",
                    color = colorState.value,
                    style = textStyles.messageBubbleBody.copy(fontWeight = FontWeight.SemiBold)
                )
                Spacer(Modifier.width(6.dp))
                // weight(1f) gives the preview whatever width the icon, label, spacers and 26 dp
                // button leave. Long text is cut to one line ending in an ellipsis.
                Text(
                    previewText(msg.content),
                    modifier = Modifier.weight(1f),
                    color = theme.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = textStyles.messageBubbleBody
                )
                Spacer(Modifier.width(8.dp))
                // Sized at 26 dp, so the 14 dp icon sits centred with room around it for taps.
                Box(
                    Modifier
                        .size(26.dp)
                        .clip(CircleShape)
                        .pressClickable { onUnpin(null) },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        Icons.unpin,
                        contentDescription = "Unpin message",
                        modifier = Modifier.size(14.dp),
                        tint = theme.textSecondary
                    )
                }
            }
            // Uses the shared hairline thickness and the divider colour to separate the banner
            // from the content beneath it.
            HorizontalDivider(thickness = SocialProDimens.hairline, color = theme.divider)
        }
    }
}
