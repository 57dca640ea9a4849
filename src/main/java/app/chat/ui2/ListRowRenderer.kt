/*
 * Draws one lazy-list item as a call-log row, a story tile or a conversation row, picked by an
 * integer kind. ListRowRenderer keeps its items, an untyped callback and an untyped context slot.
 * On each invoke it casts them to the types the chosen row needs and passes them to one of three
 * private composables. The casts are unchecked, so each kind must be paired with matching item and
 * callback types; a mismatch only fails when that row is drawn. The secondary constructor fixes
 * the kind to conversations.
 */
package app.chat.ui2

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import win.sigao.app.data.CallLogEntry
import win.sigao.app.data.ConversationSummary
import win.sigao.app.data.PortraitPalette
import win.sigao.app.data.StoryItem
import win.sigao.app.data.StoryRingState
import app.chat.theme.SocialProPalette
import app.chat.theme.SocialProTypography
import androidx.compose.foundation.Canvas
import androidx.compose.ui.text.font.FontWeight
import app.render.DualPortraitAvatar
import app.render.PortraitAvatar
import app.render.StripPainter
import app.ui.call.clickableCard
import icons.AppIcons

/**
 * Item content for lazy lists: renders the row at [index] of [items] according to [kind].
 * For story rows [onClick] loads the cover bitmap and [context] handles taps; otherwise
 * [onClick] handles taps and [context] is the palette.
 */
internal class ListRowRenderer(
    private val items: List<Any>,
    private val onClick: Function<*>,
    private val context: Any,
    private val typography: SocialProTypography,
    private val kind: Int,
) {
    /**
     * Conversation-only constructor: the palette goes into the context slot and kind is set to
     * ConversationRowKind, so invoke takes the else branch.
     */
    constructor(
        items: List<Any>,
        palette: SocialProPalette,
        onClick: (ConversationSummary) -> Unit,
        typography: SocialProTypography,
    ) : this(items, onClick, palette, typography, ConversationRowKind)

    /**
     * index must lie within items, since items[index] throws otherwise; every cast below depends
     * on kind matching what the caller supplied.
     */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    @Composable
    operator fun invoke(
        scope: Any,
        index: Int,
    ) {
        // Any kind other than 0 or 1 falls through to the conversation branch, so
        // ConversationRowKind is never matched explicitly.
        when (kind) {
            CallLogRowKind -> {
                val entry = items[index] as CallLogEntry
                val palette = context as SocialProPalette
                // The four-argument callback is not called here; CallLogRow passes it to
                // CallLogAction together with the entry and an action code.
                val onCallClick = onClick as (String, String, String, Boolean) -> Unit
                CallLogRow(entry, palette, onCallClick, typography)
            }
            StoryRowKind -> {
                val story = items[index] as StoryItem
                // For stories the two slots swap roles: onClick is the cover loader returning a
                // nullable bitmap, and context is the tap handler.
                val loadCover = onClick as (StoryItem) -> Bitmap?
                val onStoryClick = context as (StoryItem) -> Unit
                StoryRow(story, loadCover, onStoryClick, typography)
            }
            else -> {
                val conversation = items[index] as ConversationSummary
                val palette = context as SocialProPalette
                val onConversationClick = onClick as (ConversationSummary) -> Unit
                ConversationRow(conversation, palette, onConversationClick, typography)
            }
        }
    }

    /**
     * Kind codes passed as the primary constructor's kind argument and compared in invoke.
     */
    companion object {
        const val CallLogRowKind: Int = 0
        const val StoryRowKind: Int = 1
        const val ConversationRowKind: Int = 2
    }
}

@Composable
private fun CallLogRow(
    entry: CallLogEntry,
    palette: SocialProPalette,
    onCallClick: (String, String, String, Boolean) -> Unit,
    typography: SocialProTypography,
) {
    // Both the whole-row tap and the call-back button go to onCallClick through CallLogAction,
    // told apart by the last argument, 0 for the row and 1 for the button.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = CallLogAction(onCallClick, entry, 0))
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PortraitAvatar(palette = entry.portraitPalette, sizeDp = 48f, fallbackLabel = entry.peerDisplayName)
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            // The name turns the danger colour only when statusLabel is exactly "Missed call"; any
            // other label, including other casing, uses textPrimary.
            Text(
                text = entry.peerDisplayName,
                color = if (entry.statusLabel == "Missed call") palette.danger else palette.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = typography.threadContactTitle.copy(fontWeight = FontWeight.SemiBold),
            )
            // For example, statusLabel "Outgoing" and timestampLabel "9:41" render as "Outgoing ·
            // 9:41" on one line.
            Text(
                text = "${entry.statusLabel} · ${entry.timestampLabel}",
                color = palette.textSecondary,
                maxLines = 1,
                style = typography.threadPresenceSubline,
            )
        }
        Box(
            modifier = Modifier
                .size(38.dp)
                .clip(CircleShape)
                .background(palette.headerCircleBg)
                .clickableCard(haptic = true, onClick = CallLogAction(onCallClick, entry, 1)),
            contentAlignment = Alignment.Center,
        ) {
            // The icon follows isVideo, but the content description stays "Call back" for both
            // voice and video.
            Icon(
                imageVector = if (entry.isVideo) AppIcons.Videocam else AppIcons.Call,
                contentDescription = "Call back",
                modifier = Modifier.size(18.dp),
                tint = palette.textPrimary,
            )
        }
    }
}

@Composable
private fun StoryRow(
    story: StoryItem,
    loadCover: (StoryItem) -> Bitmap?,
    onStoryClick: (StoryItem) -> Unit,
    typography: SocialProTypography,
) {
    // The loader runs inside produceState's coroutine keyed by mediaId. The value is null until it
    // returns, and it is reloaded only when mediaId changes, not on every recomposition.
    val coverState = produceState<Bitmap?>(initialValue = null, key1 = story.mediaId) {
        value = loadCover(story)
    }
    // aspectRatio 0.5625 is 9:16 portrait, so a 160dp-wide tile is 160 / 0.5625 ≈ 284.4dp tall.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(0.5625f)
            .clip(RoundedCornerShape(14.dp))
            .clickableCard(interactionScale = 0.97f, haptic = true) { onStoryClick(story) },
    ) {
        val cover = coverState.value
        if (cover != null) {
            Image(
                bitmap = cover.asImageBitmap(),
                contentDescription = story.authorName,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            // darkens top and bottom so the overlaid avatar and text stay readable
            Box(
                Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color.Black.copy(alpha = 0.28f),
                                Color.Transparent,
                                Color.Black.copy(alpha = 0.68f),
                            ),
                        ),
                    ),
            )
        } else {
            // While the cover is loading, or when the loader returns null, a strip pattern built
            // from horizonSeed is drawn on the canvas's draw scope instead; no gradient is added
            // in this case.
            Canvas(Modifier.fillMaxSize()) { StripPainter(story.horizonSeed)(this) }
        }
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(10.dp),
        ) {
            // The avatar always shows the ACTIVE_UNSEEN ring, whatever the story's own state.
            PortraitAvatar(
                palette = story.portraitPalette,
                sizeDp = 34f,
                storyRingState = StoryRingState.ACTIVE_UNSEEN,
                avatarUrl = story.authorAvatarUrl,
                fallbackLabel = story.authorName,
            )
        }
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(12.dp),
        ) {
            // The caption and its 3dp spacer appear only when the caption has non-whitespace text.
            // The author name comes last, so it stays at the bottom edge either way.
            if (!story.caption.isBlank()) {
                Text(
                    text = story.caption,
                    color = Color.White.copy(alpha = 0.85f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = typography.bottomTabLabelActive.copy(fontSize = 12.sp),
                )
                Spacer(Modifier.height(3.dp))
            }
            Text(
                text = story.authorName,
                color = Color.White,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = typography.bottomTabLabelInactive.copy(fontSize = 14.sp),
            )
        }
    }
}

@Composable
private fun ConversationRow(
    conversation: ConversationSummary,
    palette: SocialProPalette,
    onConversationClick: (ConversationSummary) -> Unit,
    typography: SocialProTypography,
) {
    // Clip comes before background so the capsule is rounded. Padding comes after clickable, so
    // the touch area includes the padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(palette.secondaryCapsule)
            .clickable { onConversationClick(conversation) }
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Group chats show two portraits with the second palette fixed to SLATE_CYAN and no
        // avatarUrl; only single chats pass avatarUrl.
        if (conversation.isGroup) {
            DualPortraitAvatar(
                primaryPalette = conversation.portraitPalette,
                secondaryPalette = PortraitPalette.SLATE_CYAN,
                sizeDp = 36f,
                label = conversation.title,
            )
        } else {
            PortraitAvatar(palette = conversation.portraitPalette, sizeDp = 36f, avatarUrl = conversation.avatarUrl, fallbackLabel = conversation.title)
        }
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = conversation.title,
                color = palette.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = typography.viewOnceTitle,
            )
            // The handle line is skipped when peerHandle is empty or whitespace, leaving only the
            // title.
            if (!conversation.peerHandle.isBlank()) {
                // An "@" is added only when it is missing: "alice" becomes "@alice", while
                // "@alice" is shown unchanged.
                Text(
                    text = if (!conversation.peerHandle.startsWith("@")) "@${conversation.peerHandle}" else conversation.peerHandle,
                    color = palette.textSecondary,
                    maxLines = 1,
                    style = typography.viewOnceSubtitle,
                )
            }
        }
        // The send icon has no click handler of its own, so tapping it triggers the row's
        // onConversationClick.
        Icon(
            imageVector = AppIcons.Send,
            contentDescription = "Send",
            modifier = Modifier.size(18.dp),
            tint = palette.accentPrimary,
        )
    }
}
