/*
 * Provides small shared helpers and Compose building blocks for the chat screens. The plain
 * functions read values out of Compose state holders, turn a duration into a short age label and
 * turn a message's content into one line of preview text. The composables draw a captioned
 * circular action button, a bare circular icon button, a full-width text-and-icon row, and a
 * two-column theme picker sheet whose tiles are drawn by TitleSubtitle. All composables take their
 * colours and text styles from SigaoTheme's current palette and tokens, so they must be called
 * inside that theme.
 */
package chat

import android.graphics.Bitmap
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.FloatState
import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.chat.theme.SigaoTheme
import app.ui.icons.Icons
import app.ui.call.clickableCard
import win.sigao.app.data.ChatThemePreset
import win.sigao.app.data.MessageContent

/**
 * Easing curve with control points (0.32, 0.72) and (0, 1), so progress rises steeply at the start
 * and creeps toward 1 near the end.
 */
val outgoingDoubledAccent = CubicBezierEasing(0.32f, 0.72f, 0.0f, 1.0f)

object ChatComponents {
    // Returns the state's current int, which subscribes the calling composition or snapshot reader
    // to later changes.
    fun readState(state: IntState): Int {
        return state.intValue
    }

    fun readStateFloat(state: FloatState): Float {
        return state.floatValue
    }

    // Unchecked cast: a null value comes back as null, while a non-null value that is not a Bitmap
    // throws ClassCastException.
    fun readBitmap(state: MutableState<*>): Bitmap? {
        return state.value as Bitmap?
    }

    /** Compact label for a duration in seconds, or null when it is not positive. */
    fun formatAge(seconds: Int): String? {
        // Thresholds are checked from largest to smallest, and anything at or above a threshold is
        // capped at that label: 604800 (7 × 86400) or more gives "7d", 86400 through 604799 gives
        // "24h", and 3600 gives "60m".
        val s1: String?
        if (seconds >= 604800) {
            s1 = "7d"
        } else if (seconds >= 86400) {
            s1 = "24h"
        } else if (seconds > 0) {
            val minutes = seconds / 60
            // Integer division floors, so 1 to 59 seconds gives 0 minutes, which is raised to 1
            // and shown as "1m".
            val displayMinutes = if (minutes < 1) 1 else minutes
            s1 = "${displayMinutes}m"
        } else {
            s1 = null
        }
        return s1
    }

    // Chooses the preview by checking the content's subtype in order. Text returns its body
    // unchanged, even when it is empty. Voice notes and view-once photos get fixed labels.
    fun previewText(content: MessageContent): String {
        val body: String
        if (content is MessageContent.Text) {
            body = content.body
        } else if (content is MessageContent.Photo) {
            val caption = content.caption
            // A blank caption returns the fixed "Photo" label early. A caption with any visible
            // character is returned as-is, surrounding whitespace included.
            if (caption.isBlank()) {
                return "Photo"
            }
            body = caption
        } else if (content is MessageContent.VoiceNote) {
            body = "Voice message"
        } else if (content is MessageContent.ViewOncePhoto) {
            body = "View once photo"
        } else if (content is MessageContent.Studio3dEmoji) {
            body = content.label
        } else if (content is MessageContent.CustomSticker) {
            body = content.headline
        } else {
            // ProxiedGif is the last subtype handled. Any other subtype throws, so adding a new
            // MessageContent kind requires a branch here.
            if (content !is MessageContent.ProxiedGif) {
                throw NoWhenBranchMatchedException()
            }
            body = content.title
        }
        return body
    }

    @Composable
    fun LabelledAction(sym: ImageVector, caption: String, onClick: () -> Unit) {
        val palette = SigaoTheme.currentPalette()
        val t = SigaoTheme.currentTokens()
        // The whole column is the tap target with haptic feedback, so taps on either the circle or
        // the caption fire onClick.
        Column(
            modifier = Modifier.clickableCard(haptic = true, onClick = onClick),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(palette.headerCircleBg),
                contentAlignment = Alignment.Center
            ) {
                // The caption also serves as the icon's contentDescription, so screen readers hear
                // the same text that is shown below it.
                Icon(
                    imageVector = sym,
                    contentDescription = caption,
                    modifier = Modifier.size(20.dp),
                    tint = palette.textPrimary
                )
            }
            Text(
                text = caption,
                color = palette.textPrimary,
                style = t.bottomTabLabelActive
            )
        }
    }

    /** Bottom sheet over a dimmed scrim that lists the theme presets in a two-column grid. */
    @Composable
    fun ThemePresetPicker(
        selected: ChatThemePreset,
        onPick: (ChatThemePreset) -> Unit,
        onDismiss: () -> Unit
    ) {
        val palette = SigaoTheme.currentPalette()
        val t = SigaoTheme.currentTokens()
        // Remembered with onDismiss as its key, so the scrim's click lambda is rebuilt only when
        // the caller passes a different callback.
        val handleDismiss = remember(onDismiss) { { onDismiss() } }
        // The full-screen scrim is black at 48% alpha, and tapping it outside the sheet dismisses
        // the picker. BottomCenter alignment pins the sheet to the bottom edge.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.48f))
                .clickable { handleDismiss() },
            contentAlignment = Alignment.BottomCenter
        ) {
            // Modifier order matters here. The clip comes before the background and border so both
            // follow the 22dp top corners. navigationBarsPadding is applied before the 20/18dp
            // content padding so the content clears the system navigation bar.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(topStart = 22.dp, topEnd = 22.dp))
                    .background(palette.elevatedSheet)
                    .border(0.5.dp, palette.dividerHairline, RoundedCornerShape(topStart = 22.dp, topEnd = 22.dp))
                    .clickable(enabled = false) { }
                    .navigationBarsPadding()
                    .padding(horizontal = 20.dp, vertical = 18.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                // Drag handle
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .width(36.dp)
                        .height(4.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(palette.dividerHairline)
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "Theme",
                        color = palette.textPrimary,
                        style = t.threadContactTitle
                    )
                    // The close button calls onDismiss directly instead of going through
                    // handleDismiss. Both paths end in the same callback.
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .clip(CircleShape)
                            .background(palette.headerCircleBg)
                            .clickableCard(onClick = { onDismiss() }),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = Icons.getCloseX(),
                            contentDescription = "Close themes",
                            modifier = Modifier.size(16.dp),
                            tint = palette.textSecondary
                        )
                    }
                }
                // The fixed two columns are capped at 280dp of height, so longer preset lists
                // scroll inside the sheet instead of pushing it up the screen.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 280.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Titles are the presets' display names over their subtitles; the entry
                    // equal to selected is drawn inverted in the accent colour.
                    items(ChatThemePreset.entries) { item ->
                        TitleSubtitle(
                            title = item.displayName,
                            subtitle = item.subtitle,
                            inverted = item == selected,
                            modifier = Modifier.clickable { onPick(item) }
                        )
                    }
                }
            }
        }
    }

    @Composable
    fun TintedLabel(sym: ImageVector, caption: String, tint: Color, onClick: () -> Unit) {
        // The 34dp circle is clipped before clickableCard, so the touch feedback stays round. The
        // caption is never drawn as text.
        Box(
            modifier = Modifier
                .size(34.dp)
                .clip(CircleShape)
                .clickableCard(haptic = true, onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            // The caption is used only as the contentDescription, so this button is identified by
            // its icon and tint alone.
            Icon(
                imageVector = sym,
                contentDescription = caption,
                modifier = Modifier.size(21.dp),
                tint = tint
            )
        }
    }

    @Composable
    fun IconLabel(text: String, sym: ImageVector, color: Color, onClick: () -> Unit) {
        val t = SigaoTheme.currentTokens()
        // clickable comes before padding, so the 14/11dp padding is also part of the tap area.
        // SpaceBetween pushes the text to the start and the icon to the end.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onClick() }
                .padding(horizontal = 14.dp, vertical = 11.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = text,
                color = color,
                style = t.inboxSnippetRead
            )
            Icon(
                imageVector = sym,
                contentDescription = text,
                modifier = Modifier.size(18.dp),
                tint = color
            )
        }
    }

    @Composable
    fun TitleSubtitle(
        title: String,
        subtitle: String?,
        inverted: Boolean,
        modifier: Modifier
    ) {
        val palette = SigaoTheme.currentPalette()
        val t = SigaoTheme.currentTokens()
        // Caller modifiers such as the picker's clickable are applied first, before the 16dp clip
        // and the background. Inverted tiles use the accent colour as their background, and all
        // others use the secondary capsule colour.
        Column(
            modifier = modifier
                .clip(RoundedCornerShape(16.dp))
                .background(if (inverted) palette.accentPrimary else palette.secondaryCapsule)
                .padding(horizontal = 14.dp, vertical = 10.dp)
        ) {
            // The title style is derived from the message bubble body style, overriding only the
            // size (14sp), the weight (semibold) and a slight negative letter spacing.
            val titleStyle = t.messageBubbleBody.copy(
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = (-0.01).em
            )
            Text(
                text = title,
                color = if (inverted) Color.White else palette.textPrimary,
                style = titleStyle
            )
            // A null or whitespace-only subtitle drops both the 2dp spacer and the text, so those
            // tiles show the title alone. On inverted tiles the subtitle is white at 82% alpha to
            // stay readable on the accent background.
            if (subtitle != null && !subtitle.isBlank()) {
                Spacer(Modifier.height(2.dp))
                Text(
                    text = subtitle,
                    color = if (inverted) Color.White.copy(alpha = 0.82f) else palette.textSecondary,
                    style = t.threadPresenceSubline
                )
            }
        }
    }
}
