/*
 * Renders one chat message row: an optional avatar or spacer, a sender title, a reply quote, a
 * bubble chosen by the content type, reaction chips, a status line and an animated action bar
 * underneath. Only two pieces of local state are kept. One is a horizontal drag offset that a
 * spring follows and that fires the reply callback when released past a threshold. The other is a
 * double-tap counter handed to DoubleTapBurst, with each double tap also sending the quick
 * reaction. Everything else, such as showActions, isPinned, reactions or highlight, comes from the
 * caller, so the row changes only when those inputs change.
 */
package app.chat.ui2

import android.graphics.Bitmap
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import components.PortraitAvatar
import components.Studio3dEmojiView
import effects.DoubleTapBurst
import icons.DeliveredIcon
import icons.ReplyArrowIcon
import icons.SentIcon
import icons.ThumbsUpIcon
import media.ViewOncePhotoBubble
import theme.chatColors
import theme.chatTypography
import theme.clusterCorners
import win.sigao.app.data.MessageClusterPosition
import win.sigao.app.data.MessageContent
import win.sigao.app.data.PortraitPalette
import win.sigao.app.data.ReplyQuotePreview
import win.sigao.app.data.ThreadMessage
import win.sigao.app.data.ViewOnceLifecycleState
import kotlin.math.roundToInt

/**
 * Easing for the 170 ms blur tween used while a message is being unsent; its control points
 * front-load the change, so most of the blur appears early and then settles slowly.
 */
val UnsendEasing = CubicBezierEasing(0.32f, 0.72f, 0.0f, 1.0f)

/**
 * Row layout and gestures are driven entirely by parameters plus the remembered swipe and
 * double-tap state; callbacks report user intent and never change message data here.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalLayoutApi::class)
@Composable
fun MessageItem(
    message: ThreadMessage,
    position: MessageClusterPosition,
    showSenderNames: Boolean,
    quickReaction: String,
    peerName: String,
    palette: PortraitPalette,
    avatarUrl: String,
    showSeenAvatar: Boolean,
    showDeliveryStatus: Boolean,
    bubbleBrush: Brush,
    accentColor: Color,
    isHighlighted: Boolean,
    isPinned: Boolean,
    loadPhotoBitmap: (MessageContent.Photo) -> Bitmap?,
    onPlayVoiceNote: (MessageContent.VoiceNote) -> Unit,
    showActions: Boolean,
    canEdit: Boolean,
    onLongPress: () -> Unit,
    onDismissActions: () -> Unit,
    onReact: (String) -> Unit,
    onSwipeReply: () -> Unit,
    onQuoteClick: (ReplyQuotePreview) -> Unit,
    onTogglePin: () -> Unit,
    onEdit: () -> Unit,
    onCopy: () -> Unit,
    onForward: () -> Unit,
    onDelete: () -> Unit,
    onOpenPhoto: (MessageContent.Photo) -> Unit,
    onOpenViewOnce: (ViewOnceLifecycleState, Int) -> Unit
) {
    val colors = chatColors()
    val typography = chatTypography()
    val density = LocalDensity.current
    val haptic = LocalHapticFeedback.current
    // Swipe threshold in pixels is 44 dp times the current density, so at density 2.0 a drag must
    // reach 88 px before release to count as a reply; it is recomputed on each composition.
    val swipeThresholdPx = with(density) { 44.dp.toPx() }
    // Remembered across recompositions and only ever incremented; its value goes to DoubleTapBurst
    // below, so each double tap hands that composable a new number.
    var doubleTapCount by remember { mutableIntStateOf(0) }
    // Shared onDoubleClick for every bubble type that wires gestures: haptic feedback first, then
    // the counter bump, then onReact with quickReaction, so a double tap always reacts with the
    // caller-supplied quick reaction regardless of content.
    val handleDoubleTap: () -> Unit = {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        doubleTapCount++
        onReact(quickReaction)
    }
    // Raw drag target in pixels, written directly by the gesture handler; the clamp below keeps it
    // at zero or above, and it is reset to 0 on drag end and on cancel.
    var swipeOffset by remember { mutableFloatStateOf(0f) }
    // Displayed offset follows swipeOffset through a spring with damping ratio 1.0, so the row
    // glides back to rest after release without overshoot; the row offset and the hint read this
    // animated value, while the release check reads the raw target.
    val animatedSwipe by animateFloatAsState(
        targetValue = swipeOffset,
        animationSpec = spring(dampingRatio = 1.0f, stiffness = 400.0f),
        label = "swipeReplySpring"
    )
    // Blur radius animates toward 6 dp while message.isUnsending is true and back to 0 dp
    // otherwise, over 170 ms with UnsendEasing.
    val unsendBlur by animateDpAsState(
        targetValue = if (message.isUnsending) 6.dp else 0.dp,
        animationSpec = tween(durationMillis = 170, easing = UnsendEasing)
    )
    // Corner shape depends on direction and on the message's place in its cluster; the same shape
    // clips the text and photo bubbles, outlines their highlight border and is passed to the
    // voice-note bubble.
    val bubbleShape = clusterCorners(message.isOutgoing, position).toShape()
    // Avatar belongs only to the last incoming message of a cluster (SINGLE or BOTTOM); outgoing
    // messages never get one.
    val isClusterTail =
        !message.isOutgoing && (position == MessageClusterPosition.SINGLE || position == MessageClusterPosition.BOTTOM)
    // Sender title is limited to the first incoming message of a cluster (SINGLE or TOP) and only
    // when sender names are enabled; a blank name is skipped further down.
    val showSenderTitle =
        showSenderNames && !message.isOutgoing && (position == MessageClusterPosition.SINGLE || position == MessageClusterPosition.TOP)
    // Blur modifier is attached only while the radius is above zero, so a settled row carries
    // none; the column's End or Start alignment also places the action bar on the sender's side.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (unsendBlur > 0.dp) Modifier.blur(unsendBlur) else Modifier),
        horizontalAlignment = if (message.isOutgoing) Alignment.End else Alignment.Start
    ) {
        // Hint and draggable row are stacked in one box; the hint is declared first, so the row
        // draws over it and uncovers it as it slides right.
        Box(modifier = Modifier.fillMaxWidth()) {
            // Reply hint shown behind the row once it has been swiped a little.
            if (animatedSwipe > 6f) {
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .size(28.dp)
                        .graphicsLayer {
                            // Hint grows and fades in with the swipe. For example, with an 88 px
                            // threshold and a 44 px animated offset the progress is 0.5, giving
                            // half opacity and half size. Reaching the threshold gives full size,
                            // and the clamp holds it at 1 beyond that. Below 6 px the hint is not
                            // composed at all.
                            val progress = (animatedSwipe / swipeThresholdPx).coerceIn(0f, 1f)
                            alpha = progress
                            scaleX = progress
                            scaleY = progress
                        }
                        .clip(CircleShape)
                        .background(colors.replyHint),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = ReplyArrowIcon,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = colors.onIncomingBubble
                    )
                }
            }
            // Row is shifted by the animated offset; pointerInput is keyed on message.id, so
            // reusing this row for another message restarts the detector and drops any drag in
            // progress.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .offset { IntOffset(animatedSwipe.roundToInt(), 0) }
                    .pointerInput(message.id) {
                        // On release the raw target is compared with the threshold before it is
                        // zeroed; the reset happens whether or not the reply fired, and the spring
                        // then carries the row back. A cancelled drag resets without replying.
                        detectHorizontalDragGestures(
                            onDragEnd = {
                                if (swipeOffset >= swipeThresholdPx) onSwipeReply()
                                swipeOffset = 0f
                            },
                            onDragCancel = { swipeOffset = 0f }
                        ) { change, dragAmount ->
                            change.consume()
                            // Deltas accumulate and the sum is clamped at 0, so only rightward
                            // movement shifts the row: a drag of +30 then −50 gives 0, not −20.
                            // Consuming each change marks it as handled for other gesture handlers
                            // that check consumption.
                            swipeOffset = (swipeOffset + dragAmount).coerceAtLeast(0f)
                        }
                    },
                horizontalArrangement = if (message.isOutgoing) Arrangement.End else Arrangement.Start,
                verticalAlignment = Alignment.Bottom
            ) {
                // Incoming messages always get a 28 dp slot plus an 8 dp gap before the bubble,
                // holding either the avatar or an empty spacer, so every bubble in a cluster
                // starts at the same x.
                if (!message.isOutgoing) {
                    if (isClusterTail) {
                        val senderName = message.senderName
                        // Avatar label falls back to peerName when the message's own sender name
                        // is blank.
                        PortraitAvatar(
                            palette = palette,
                            size = 28.dp,
                            imageUrl = avatarUrl,
                            name = if (senderName.isBlank()) peerName else senderName
                        )
                    } else {
                        Spacer(modifier = Modifier.width(28.dp))
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                }
                Column(horizontalAlignment = if (message.isOutgoing) Alignment.End else Alignment.Start) {
                    // Title is limited to one line and ellipsized, so long names never push the
                    // bubble down by more than one caption line.
                    if (showSenderTitle && !message.senderName.isBlank()) {
                        Text(
                            text = message.senderName,
                            modifier = Modifier.padding(start = 4.dp, bottom = 3.dp),
                            color = colors.secondaryText,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 1,
                            style = typography.caption.copy(fontSize = 11.5.sp, fontWeight = FontWeight.SemiBold)
                        )
                    }
                    // Copying to a local lets the null check smart-cast, and the click lambda then
                    // passes a non-null quote to onQuoteClick.
                    val replyTo = message.replyTo
                    if (replyTo != null) {
                        // Clickable is applied before the inner padding, so the padded area is
                        // inside the tap target; the quote is capped at 264 dp wide and each text
                        // line is cut to one line with an ellipsis.
                        Row(
                            modifier = Modifier
                                .padding(bottom = 3.dp)
                                .widthIn(max = 264.dp)
                                .clip(RoundedCornerShape(14.dp))
                                .background(colors.quoteBackground)
                                .clickable { onQuoteClick(replyTo) }
                                .padding(horizontal = 10.dp, vertical = 6.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Thin 2 × 24 dp bar in the accent colour marks the block as a quote.
                            Box(
                                modifier = Modifier
                                    .width(2.dp)
                                    .height(24.dp)
                                    .clip(RoundedCornerShape(1.dp))
                                    .background(accentColor)
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            Column {
                                // Blank author names are omitted, leaving only the excerpt line.
                                if (!replyTo.authorName.isBlank()) {
                                    Text(
                                        text = replyTo.authorName,
                                        color = colors.onIncomingBubble,
                                        overflow = TextOverflow.Ellipsis,
                                        softWrap = false,
                                        maxLines = 1,
                                        style = typography.label.copy(fontWeight = FontWeight.Medium)
                                    )
                                }
                                Text(
                                    text = replyTo.excerpt,
                                    color = colors.secondaryText,
                                    overflow = TextOverflow.Ellipsis,
                                    softWrap = false,
                                    maxLines = 1,
                                    style = typography.caption.copy(fontSize = 12.sp)
                                )
                            }
                        }
                    }
                    // Centered box lets DoubleTapBurst, composed after the bubble, sit over its
                    // middle.
                    Box(contentAlignment = Alignment.Center) {
                        // Bubble is chosen by content type; most branches attach the shared
                        // long-press and double-tap handlers, but the view-once branch passes no
                        // such modifier.
                        when (val content = message.content) {
                            is MessageContent.Text -> {
                                // Text bubble is capped at 280 dp; outgoing bubbles paint the
                                // caller's brush and incoming ones a solid colour, and a 1.5 dp
                                // accent border is added while highlighted. A single tap only
                                // dismisses the action bar when it is showing and otherwise does
                                // nothing.
                                Box(
                                    modifier = Modifier
                                        .widthIn(max = 280.dp)
                                        .clip(bubbleShape)
                                        .then(
                                            if (message.isOutgoing) {
                                                Modifier.background(bubbleBrush)
                                            } else {
                                                Modifier.background(colors.incomingBubble)
                                            }
                                        )
                                        .then(if (isHighlighted) Modifier.border(1.5.dp, accentColor, bubbleShape) else Modifier)
                                        .combinedClickable(
                                            onLongClick = { onLongPress() },
                                            onDoubleClick = { handleDoubleTap() },
                                            onClick = { if (showActions) onDismissActions() }
                                        )
                                        .padding(horizontal = 12.dp, vertical = 9.dp)
                                ) {
                                    // Text colour follows direction so it contrasts with the
                                    // matching bubble background.
                                    Text(
                                        text = content.body,
                                        color = if (message.isOutgoing) colors.onOutgoingBubble else colors.onIncomingBubble,
                                        style = typography.body
                                    )
                                }
                            }

                            is MessageContent.Photo -> {
                                val photo = content
                                // Bitmap starts as null and the producer runs loadPhotoBitmap once
                                // per mediaId, storing its result; a null result leaves the
                                // placeholder in place, and a new mediaId restarts from null.
                                val bitmap by produceState<Bitmap?>(initialValue = null, photo.mediaId) {
                                    value = loadPhotoBitmap(photo)
                                }
                                // Photo bubble has a fixed 232 dp width and always uses the
                                // incoming background, whatever the direction; a single tap opens
                                // the photo.
                                Column(
                                    modifier = Modifier
                                        .width(232.dp)
                                        .clip(bubbleShape)
                                        .background(colors.incomingBubble)
                                        .then(if (isHighlighted) Modifier.border(1.5.dp, accentColor, bubbleShape) else Modifier)
                                        .combinedClickable(
                                            onLongClick = { onLongPress() },
                                            onDoubleClick = { handleDoubleTap() },
                                            onClick = { onOpenPhoto(photo) }
                                        )
                                ) {
                                    val loadedBitmap = bitmap
                                    if (loadedBitmap != null) {
                                        val caption = photo.caption
                                        // Aspect ratio is clamped to 0.65–1.5 and the image is
                                        // cropped to fill. A 3.0 panorama becomes 1.5, about 154.7
                                        // dp tall at 232 dp wide. A 0.5 portrait becomes 0.65,
                                        // about 357 dp tall. The content description falls back to
                                        // "Photo" when the caption is blank.
                                        Image(
                                            bitmap = loadedBitmap.asImageBitmap(),
                                            contentDescription = if (caption.isBlank()) "Photo" else caption,
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .aspectRatio(photo.aspectRatio.coerceIn(0.65f, 1.5f)),
                                            contentScale = ContentScale.Crop
                                        )
                                    } else {
                                        // Placeholder shown until a bitmap arrives, or
                                        // indefinitely if loading yields null, with a fixed 180 dp
                                        // height.
                                        Box(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .height(180.dp)
                                                .background(colors.quoteBackground),
                                            contentAlignment = Alignment.Center
                                        ) {
                                            Text(
                                                text = "Photo",
                                                color = colors.secondaryText,
                                                style = typography.caption
                                            )
                                        }
                                    }
                                    // Caption is drawn under the image or placeholder only when
                                    // non-blank.
                                    if (!photo.caption.isBlank()) {
                                        Text(
                                            text = photo.caption,
                                            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                                            color = colors.onIncomingBubble,
                                            style = typography.body
                                        )
                                    }
                                }
                            }

                            is MessageContent.VoiceNote -> {
                                val note = content
                                // Voice-note bubble gets a play callback that wraps this note, the
                                // cluster shape, and a gesture modifier whose single click is a
                                // no-op, so only long press and double tap react.
                                VoiceNoteBubble(
                                    note,
                                    message.isOutgoing,
                                    bubbleBrush,
                                    accentColor,
                                    { onPlayVoiceNote(note) },
                                    bubbleShape,
                                    Modifier.combinedClickable(
                                        onLongClick = { onLongPress() },
                                        onDoubleClick = { handleDoubleTap() },
                                        onClick = {}
                                    )
                                )
                            }

                            is MessageContent.ViewOncePhoto -> {
                                val photo = content
                                val state = photo.state
                                val architecturalSeed = photo.architecturalSeed
                                // View-once bubble reports taps with the photo's state and seed
                                // through onOpenViewOnce.
                                ViewOncePhotoBubble(
                                    state,
                                    architecturalSeed,
                                    { onOpenViewOnce(photo.state, photo.architecturalSeed) },
                                    message.isOutgoing,
                                    bubbleBrush
                                )
                            }

                            is MessageContent.Studio3dEmoji -> {
                                val emoji = content
                                // Codepoint comparison ignores case, so upper- and lower-case hex
                                // both match; on a match a 40 dp tinted icon is drawn instead of
                                // the 72 dp emoji view.
                                val isThumbsUp = emoji.codepointHex.equals("1f44d", ignoreCase = true)
                                Box(
                                    modifier = Modifier
                                        .combinedClickable(
                                            onLongClick = { onLongPress() },
                                            onDoubleClick = { handleDoubleTap() },
                                            onClick = {}
                                        )
                                        .padding(vertical = 4.dp)
                                ) {
                                    if (isThumbsUp) {
                                        Icon(
                                            imageVector = ThumbsUpIcon,
                                            contentDescription = emoji.label,
                                            modifier = Modifier.size(40.dp),
                                            tint = accentColor
                                        )
                                    } else {
                                        Studio3dEmojiView(
                                            emoji.primaryTintHex,
                                            emoji.secondaryTintHex,
                                            emoji.fluent3dWebpUrl,
                                            emoji.notoLottieUrl,
                                            72.dp
                                        )
                                    }
                                }
                            }

                            is MessageContent.CustomSticker -> {
                                val sticker = content
                                // Sticker card gets the headline, subline and accent value plus
                                // the shared gesture modifier with a no-op single click.
                                CustomStickerCard(
                                    sticker.headline,
                                    sticker.subline,
                                    sticker.accentCobalt,
                                    Modifier.combinedClickable(
                                        onLongClick = { onLongPress() },
                                        onDoubleClick = { handleDoubleTap() },
                                        onClick = {}
                                    )
                                )
                            }

                            is MessageContent.ProxiedGif -> {
                                val gif = content
                                // GIF card is fixed at 196 × 142 dp and gets the shared gestures
                                // with a no-op single click.
                                ProxiedGifCard(
                                    gif.title,
                                    gif.previewWebpUrl,
                                    gif.paletteStartHex,
                                    gif.paletteEndHex,
                                    Modifier
                                        .width(196.dp)
                                        .height(142.dp)
                                        .combinedClickable(
                                            onLongClick = { onLongPress() },
                                            onDoubleClick = { handleDoubleTap() },
                                            onClick = {}
                                        )
                                )
                            }
                        }
                        // Burst is composed after the bubble inside the same box, so it draws
                        // above whichever bubble was chosen.
                        DoubleTapBurst(doubleTapCount)
                    }
                    // Reaction chips wrap onto new lines when they exceed the width; each chip
                    // gets onReact and quickReaction so it can forward taps.
                    if (message.reactions.isNotEmpty()) {
                        FlowRow(
                            modifier = Modifier.padding(top = 3.dp),
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalArrangement = Arrangement.spacedBy(3.dp)
                        ) {
                            message.reactions.forEach { reaction ->
                                ReactionChip(reaction, quickReaction, colors, accentColor, onReact, typography)
                            }
                        }
                    }
                    // A message counts as edited whenever editedAtMs is non-null, including a
                    // value of 0.
                    val isEdited = message.editedAtMs != null
                    // Status row appears when the message is edited, a seen avatar is requested,
                    // or delivery status is requested; the last two together reduce to
                    // showSeenAvatar or showDeliveryStatus.
                    if (isEdited || showSeenAvatar || (showDeliveryStatus && !showSeenAvatar)) {
                        Row(
                            modifier = Modifier.padding(start = 2.dp, top = 3.dp, end = 2.dp),
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            if (isEdited) {
                                Text(
                                    text = "Edited",
                                    color = colors.metaText,
                                    style = typography.meta.copy(fontSize = 11.sp)
                                )
                            }
                            // Seen avatar takes priority; the delivery icon is drawn only when no
                            // seen avatar is shown.
                            if (showSeenAvatar) {
                                PortraitAvatar(
                                    palette = palette,
                                    size = 14.dp,
                                    imageUrl = avatarUrl,
                                    name = peerName
                                )
                            } else if (showDeliveryStatus) {
                                // Non-blank seenLabel selects the delivered icon and label; a null
                                // or blank one selects the sent variant.
                                Icon(
                                    imageVector = if (!message.seenLabel.isNullOrBlank()) DeliveredIcon else SentIcon,
                                    contentDescription = if (!message.seenLabel.isNullOrBlank()) "Delivered" else "Sent",
                                    modifier = Modifier.size(14.dp),
                                    tint = colors.metaText
                                )
                            }
                        }
                    }
                }
            }
        }
        // Action bar sits below the row. It enters by scaling up from 0.88 on a spring with
        // damping 0.68, which briefly overshoots, while fading in over 120 ms. It leaves with a
        // 100 ms scale and fade.
        androidx.compose.animation.AnimatedVisibility(
            visible = showActions,
            enter = scaleIn(initialScale = 0.88f, animationSpec = spring(dampingRatio = 0.68f, stiffness = 520.0f)) +
                fadeIn(animationSpec = tween(durationMillis = 120)),
            exit = scaleOut(targetScale = 0.88f, animationSpec = tween(durationMillis = 100)) +
                fadeOut(animationSpec = tween(durationMillis = 100))
        ) {
            // Same onSwipeReply callback that the swipe gesture fires is handed to the bar,
            // together with pin, edit, copy, forward and delete callbacks and the isPinned and
            // canEdit flags.
            MessageActionBar(
                message,
                colors,
                onDismissActions,
                onReact,
                onSwipeReply,
                onTogglePin,
                isPinned,
                accentColor,
                onEdit,
                canEdit,
                onCopy,
                onForward,
                onDelete
            )
        }
    }
}
