/*
 * Compose UI for one chat thread: the full conversation screen, the single message row with its
 * per-type bubbles, and the sheets drawn over the screen (forward list, photo viewer, details
 * page, view-once send screen, expression picker). renderConversation keeps the screen's UI state
 * in remembered MutableState holders. It passes several of those holders themselves, not their
 * values, to helper classes, so both sides read and write the same state. Messages go from
 * activeMessages through computeMessageClusterPositions into a LazyColumn, where each cluster's
 * first message and its position are handed to MessageItem. User actions leave only through the
 * on* callbacks. Overlays are stacked in one outer Box and shown while their flag or request state
 * is set, and each has a BackHandler that clears that state again. The small static getters in the
 * middle cast untyped State values to a fixed type and throw when the stored value does not match.
 */
package app.chat.ui2

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import app.chat.theme.MessageBubbleDefaults.clusterCorners
import app.chat.theme.SigaoTheme
import app.chat.theme.SocialProPalette
import app.chat.theme.SocialProTypography
import app.render.DualPortraitAvatar
import app.render.MediaCaptureAction
import app.render.PortraitAvatar
import app.render.RemoteMediaBox
import app.render.decodeSampledBitmap
import app.ui.call.CallUiUtils
import app.ui.call.clickableCard
import app.ui.icons.Icons
import chat.ChatComponents
import chat.ChatComponents.LabelledAction
import chat.ChatComponents.previewText
import coil.compose.AsyncImage
import effects.DoubleTapBurst
import icons.AppIcons
import java.io.ByteArrayOutputStream
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.ViewOncePhotoBubble
import win.sigao.app.R
import win.sigao.app.data.ChatThemePreset
import win.sigao.app.data.ConversationSummary
import win.sigao.app.data.CustomVectorStickerSpec
import win.sigao.app.data.ExpressionSheetTab
import win.sigao.app.data.KlipyProxiedGifSpec
import win.sigao.app.data.MessageClusterPosition
import win.sigao.app.data.MessageContent
import win.sigao.app.data.PortraitPalette
import win.sigao.app.data.RecordedVoiceNoteFile
import win.sigao.app.data.ReplyQuotePreview
import win.sigao.app.data.SigaoMediaCipher
import win.sigao.app.data.SigaoSocialProSeedCatalog
import win.sigao.app.data.SigaoVoicePlayer
import win.sigao.app.data.SigaoVoiceRecorder
import win.sigao.app.data.Studio3dEmojiSpec
import win.sigao.app.data.ThreadMessage
import win.sigao.app.data.ViewOnceLifecycleState
import win.sigao.app.data.computeMessageClusterPositions

/**
 * Holds no screen state of its own: every composable here keeps its state in composition through
 * remember, and the object's only field is the shared UnsendEasing curve.
 */
object ChatThemeUi {

    /**
     * Curve for the unsend blur in MessageItem. That blur runs a 170 ms tween, and the Unsend menu
     * item in renderConversation waits the same 170 ms before onCommitUnsend, so changing one
     * duration without the other commits the removal before or after the blur has finished.
     */
    @JvmField
    val UnsendEasing = CubicBezierEasing(0.32f, 0.72f, 0.0f, 1.0f)

    /** Image tile over a two-color gradient, with the label as a caption. */
    @JvmStatic
    @Composable
    fun ProxiedGifCard(
        label: String,
        subtitle: String,
        textColor: Long,
        iconColor: Long,
        modifier: Modifier,
    ) {
        // Only the tokens are needed, for the caption style. The two Long parameters are not used
        // as text or icon tints: textColor and iconColor become the start and end of the gradient,
        // and MessageItem passes the GIF's paletteStartHex and paletteEndHex into them.
        val t = SigaoTheme.currentTokens()
        // Clip comes before background, so the gradient and the image drawn over it both take the
        // 12 dp corners. The gradient is what shows while the image is still loading or when it
        // never arrives.
        Box(
            modifier = modifier
                .clip(RoundedCornerShape(12.dp))
                .background(Brush.linearGradient(listOf(Color(textColor), Color(iconColor)))),
        ) {
            // subtitle is the image model (MessageItem passes previewWebpUrl) and label doubles as
            // the content description. With no placeholder set, the gradient behind it stays
            // visible until Coil has a result.
            AsyncImage(subtitle, label, Modifier.fillMaxSize())
            // Drawn after the image so it sits on top of it. The caption is white in every theme
            // because it overlays the picture, not the bubble color.
            Text(
                text = label,
                modifier = Modifier.align(Alignment.BottomStart).padding(8.dp),
                color = Color.White,
                style = t.messageBubbleBody,
            )
        }
    }

    /** Voice-note bubble: play/pause button, waveform and remaining seconds. */
    @JvmStatic
    @Composable
    fun VoiceNoteBubble(
        voiceNote: MessageContent.VoiceNote,
        isMine: Boolean,
        outgoingBrush: Brush,
        playedColor: Color,
        resolveAudioPath: () -> String?,
        bubbleShape: Shape,
        modifier: Modifier,
    ) {
        val c = SigaoTheme.currentPalette()
        val t = SigaoTheme.currentTokens()
        // Scope bound to this bubble's composition: a toggle launched from the play button is
        // cancelled if the bubble leaves the list.
        val scope = rememberCoroutineScope()
        // Kept as a MutableState object as well as a delegate because TrackProgressCoroutine and
        // TogglePlaybackCoroutine receive the holder itself. Any flip they make is seen by the
        // icon, the timer and the effect key below.
        val isPlayingState = remember { mutableStateOf(false) }
        var isPlaying by isPlayingState
        // Played fraction shared by the progress tracker, the toggle, the tap-to-seek handler, the
        // second pointer detector and the waveform drawing. The tap handler keeps it within 0..1.
        val progress = remember { mutableFloatStateOf(0f) }
        // Starts from the stored local path and restarts when the media id or path changes. With
        // no local file but a media id, resolveAudioPath() is called once (off the main thread)
        // for the path.
        val audioPathState = remember(voiceNote.mediaId, voiceNote.localAudioPath) { mutableStateOf(voiceNote.localAudioPath) }
        val audioPath by audioPathState
        // Fires only when there is no local path but there is a media id. A resolver that returns
        // null leaves the path null, and tap-to-seek then does nothing until the keys change.
        LaunchedEffect(voiceNote.mediaId, voiceNote.localAudioPath) {
            if (audioPath == null && voiceNote.mediaId != null) audioPathState.value = withContext(Dispatchers.IO) { resolveAudioPath() }
        }
        // Runs again when playback starts: the progress follows the player until it stops.
        LaunchedEffect(isPlaying, audioPath) {
            // The helper is built fresh on each run and invoked with this effect's coroutine
            // scope, so its loop is cancelled as soon as isPlaying or audioPath changes and the
            // effect restarts.
            TrackProgressCoroutine(resolveAudioPath, progress, isPlayingState, audioPathState)(this)
        }
        // While playing, count down from the full duration by the played fraction.
        val remaining = if (isPlaying) {
            ((1f - progress.floatValue) * voiceNote.durationSeconds).roundToInt().coerceAtLeast(0)
        } else {
            // While stopped the full length shows, not what is left. Example: a 30 s note at
            // progress 0.4 reads (1 − 0.4) × 30 = 18, shown as 0:18, while playing, and 0:30 again
            // once it stops.
            voiceNote.durationSeconds
        }
        // Fixed 236 × 46 dp bubble. Clip runs before either background, so the outgoing brush and
        // the incoming palette color both follow bubbleShape.
        Row(
            modifier = modifier
                .width(236.dp)
                .height(46.dp)
                .clip(bubbleShape)
                .then(if (isMine) Modifier.background(outgoingBrush) else Modifier.background(c.bubbleIncoming))
                .padding(horizontal = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Play/pause disc: translucent white over the outgoing gradient, the accent color on
            // incoming bubbles. The launched toggle decides for itself whether to pause, resume or
            // start.
            Box(
                modifier = Modifier
                    .size(30.dp)
                    .clip(CircleShape)
                    .background(if (isMine) Color.White.copy(alpha = 0.22f) else c.accentPrimary)
                    .clickable {
                        // The player pauses, resumes or starts the note from the current progress.
                        scope.launch { TogglePlaybackCoroutine(resolveAudioPath, progress, audioPathState, isPlayingState)(this) }
                    },
                contentAlignment = Alignment.Center,
            ) {
                // Icon and its content description both follow isPlaying, so accessibility text
                // changes together with the glyph.
                Icon(
                    imageVector = if (isPlaying) AppIcons.Pause else AppIcons.Play,
                    contentDescription = if (isPlaying) "Pause voice message" else "Play voice message",
                    modifier = Modifier.size(15.dp),
                    tint = if (isMine) Color.White else c.textOnAccent,
                )
            }
            Spacer(Modifier.width(8.dp))
            // Only a full 28-bar waveform is drawn as recorded; anything else falls back to the default.
            val amplitudes = if (voiceNote.amplitudes.size == 28) {
                voiceNote.amplitudes
            } else {
                // The catalog waveform is used as a whole, so an empty or partial amplitude list
                // never changes the bar layout.
                SigaoSocialProSeedCatalog.defaultVoiceWaveform
            }
            // The canvas takes whatever width the row leaves after the button, spacers and timer.
            // Bar spacing follows from that width: with 140 px and 28 bars each slot is 5 px and
            // each bar 2.5 px.
            Canvas(
                modifier = Modifier
                    .weight(1f)
                    .height(24.dp)
                    .pointerInput(audioPath) {
                        // A tap sets progress from the x position before telling the player, so
                        // the bars repaint at once. A tap at 60 px on a 240 px canvas gives 0.25.
                        // With no path yet the tap is ignored and progress is left unchanged.
                        detectTapGestures { offset ->
                            audioPath?.let { path ->
                                progress.floatValue = (offset.x / size.width).coerceIn(0f, 1f)
                                SigaoVoicePlayer.seekToFraction(path, progress.floatValue)
                            }
                        }
                    }
                    .pointerInput(audioPath) { recordingLaunchJob(this, progress, audioPathState) },
            ) {
                val barCount = amplitudes.size
                val slot = size.width / barCount
                // Each bar fills half of its slot and the other half is the gap to the next bar.
                val barWidth = slot / 2
                amplitudes.forEachIndexed { index, amplitude ->
                    val played = index < progress.floatValue * barCount
                    // Outgoing bubbles use solid white for played bars and faded white for the
                    // rest. Incoming bubbles use playedColor (MessageItem passes the accent)
                    // against the secondary text color.
                    val barColor = when {
                        played && isMine -> Color.White
                        played -> playedColor
                        isMine -> Color.White.copy(alpha = 0.4f)
                        else -> c.textSecondary
                    }
                    // The amplitude scales the bar against the canvas height: 0.5 gives a bar half
                    // the height. The topLeft y below centres it vertically.
                    val barHeight = size.height * amplitude
                    // A corner radius of half the bar width rounds both ends of every bar into a
                    // pill.
                    drawRoundRect(
                        color = barColor,
                        topLeft = Offset(index * slot, (size.height - barHeight) / 2),
                        size = Size(barWidth, barHeight),
                        cornerRadius = CornerRadius(barWidth / 2),
                    )
                }
            }
            Spacer(Modifier.width(8.dp))
            // Minutes, then seconds padded to two digits, so 7 shows as 0:07 and 75 as 1:15.
            Text(
                text = "${remaining / 60}:" + (remaining % 60).toString().padStart(2, '0'),
                color = if (isMine) Color.White.copy(alpha = 0.9f) else c.textSecondary,
                style = t.tabularTimestamp,
            )
        }
    }

    /**
     * Draws one message row, top to bottom: a swipe-to-reply layer with its reply hint, the avatar
     * column, the sender title, a tappable reply quote, the content bubble picked by content type,
     * reactions, a status row, and the action overlay under the row. The composable keeps only a
     * swipe offset and a double-tap counter. Everything else arrives as parameters and leaves
     * through callbacks. Text, photo, voice-note, 3D-emoji, sticker and GIF bubbles map long press
     * to onLongPress and double tap to the quick reaction. The view-once bubble only gets its open
     * callback.
     */
    @OptIn(ExperimentalFoundationApi::class, ExperimentalLayoutApi::class)
    @JvmStatic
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
        onPlayVoiceNote: (MessageContent.VoiceNote) -> String?,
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
        val colors = SigaoTheme.currentPalette()
        val typography = SigaoTheme.currentTokens()
        // Density is used only to turn the 44 dp reply threshold into pixels, since drag amounts
        // arrive in pixels.
        val density = LocalDensity.current
        val haptic = LocalHapticFeedback.current
        // On a screen with density 3.0 this is 132 px, the drag a finger must reach before release
        // counts as a reply.
        val swipeThresholdPx = with(density) { 44.dp.toPx() }
        // Increased on every double tap and passed to DoubleTapBurst, so each tap hands it a new
        // value even when the same reaction is sent twice.
        var doubleTapCount by remember { mutableIntStateOf(0) }
        // Shared by every content branch: haptic feedback first, then the counter bump for the
        // burst, then onReact with quickReaction.
        val handleDoubleTap: () -> Unit = {
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            doubleTapCount++
            onReact(quickReaction)
        }
        // Raw finger offset in pixels, never negative. The spring below smooths it for drawing,
        // and both drag-end handlers reset it to 0 so the row springs back.
        var swipeOffset by remember { mutableFloatStateOf(0f) }
        // A damping ratio of 1.0 is critical damping, so the row returns to rest without bouncing
        // past zero.
        val animatedSwipe by animateFloatAsState(
            targetValue = swipeOffset,
            animationSpec = spring(dampingRatio = 1.0f, stiffness = 400.0f),
            label = "swipeReplySpring"
        )
        // The blur ramps to 6 dp while message.isUnsending. renderConversation commits the removal
        // after the same 170 ms, so the blur has finished by then.
        val unsendBlur by animateDpAsState(
            targetValue = if (message.isUnsending) 6.dp else 0.dp,
            animationSpec = tween(durationMillis = 170, easing = UnsendEasing)
        )
        // The shape comes from direction and cluster position. The same shape clips the bubble,
        // draws its highlight border and is passed to the voice-note bubble, so all content types
        // share one outline.
        val bubbleShape = clusterCorners(message.isOutgoing, position).toShape()
        // Only incoming messages that end a cluster (SINGLE or BOTTOM) get the avatar. Other
        // incoming rows get a 28 dp spacer so their bubbles line up under it.
        val isClusterTail =
            !message.isOutgoing && (position == MessageClusterPosition.SINGLE || position == MessageClusterPosition.BOTTOM)
        // The sender name shows once per cluster, at SINGLE or TOP, and only for incoming messages
        // while showSenderNames is on. renderConversation passes isGroup for it.
        val showSenderTitle =
            showSenderNames && !message.isOutgoing && (position == MessageClusterPosition.SINGLE || position == MessageClusterPosition.TOP)
        // The blur modifier is attached only while the animated radius is above zero, so ordinary
        // rows carry no blur layer.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (unsendBlur > 0.dp) Modifier.blur(unsendBlur) else Modifier),
            horizontalAlignment = if (message.isOutgoing) Alignment.End else Alignment.Start
        ) {
            // The Box stacks the reply hint under the sliding row, so the row uncovers the hint as
            // it moves right.
            Box(modifier = Modifier.fillMaxWidth()) {
                // Reply hint shown behind the row once it has been swiped a little.
                if (animatedSwipe > 6f) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .size(28.dp)
                            .graphicsLayer {
                                // The hint fades and grows with the drag. At 66 px of a 132 px
                                // threshold it shows at half alpha and half scale, and past the
                                // threshold it stays capped at 1.
                                val progress = (animatedSwipe / swipeThresholdPx).coerceIn(0f, 1f)
                                alpha = progress
                                scaleX = progress
                                scaleY = progress
                            }
                            .clip(CircleShape)
                            .background(colors.secondaryCapsule),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = AppIcons.reply.value,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = colors.textPrimary
                        )
                    }
                }
                // The lambda form of offset reads animatedSwipe during placement, so the drag
                // moves the row without recomposing its content.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .offset { IntOffset(animatedSwipe.roundToInt(), 0) }
                        .pointerInput(message.id) {
                            // On release, a reply fires only if the raw offset reached the
                            // threshold. In every case the offset goes back to 0. A cancelled drag
                            // only resets.
                            detectHorizontalDragGestures(
                                onDragEnd = {
                                    if (swipeOffset >= swipeThresholdPx) onSwipeReply()
                                    swipeOffset = 0f
                                },
                                onDragCancel = { swipeOffset = 0f }
                            ) { change, dragAmount ->
                                change.consume()
                                // Leftward drags are clamped at zero, so only a swipe to the right
                                // moves the row or can reach the threshold.
                                swipeOffset = (swipeOffset + dragAmount).coerceAtLeast(0f)
                            }
                        },
                    horizontalArrangement = if (message.isOutgoing) Arrangement.End else Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ) {
                    if (!message.isOutgoing) {
                        if (isClusterTail) {
                            val senderName = message.senderName
                            // A blank sender name falls back to peerName, so the avatar always
                            // gets some label.
                            PortraitAvatar(
                                palette = palette,
                                sizeDp = 28f,
                                avatarUrl = avatarUrl,
                                fallbackLabel = if (senderName.isBlank()) peerName else senderName
                            )
                        } else {
                            Spacer(modifier = Modifier.width(28.dp))
                        }
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                    Column(horizontalAlignment = if (message.isOutgoing) Alignment.End else Alignment.Start) {
                        // A blank sender name is never drawn, even at the top of a cluster.
                        if (showSenderTitle && !message.senderName.isBlank()) {
                            Text(
                                text = message.senderName,
                                modifier = Modifier.padding(start = 4.dp, bottom = 3.dp),
                                color = colors.textSecondary,
                                overflow = TextOverflow.Ellipsis,
                                softWrap = false,
                                maxLines = 1,
                                style = typography.threadPresenceSubline.copy(fontSize = 11.5.sp, fontWeight = FontWeight.SemiBold)
                            )
                        }
                        // Copied to a local so it can be smart-cast to non-null and captured by
                        // the click lambda below.
                        val replyTo = message.replyTo
                        if (replyTo != null) {
                            // Quote chip capped at 264 dp wide. A tap hands this message's preview
                            // back through onQuoteClick, so the parent can find the quoted
                            // message.
                            Row(
                                modifier = Modifier
                                    .padding(bottom = 3.dp)
                                    .widthIn(max = 264.dp)
                                    .clip(RoundedCornerShape(14.dp))
                                    .background(colors.secondaryCapsule)
                                    .clickable { onQuoteClick(replyTo) }
                                    .padding(horizontal = 10.dp, vertical = 6.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Thin accent bar on the chip's leading edge.
                                Box(
                                    modifier = Modifier
                                        .width(2.dp)
                                        .height(24.dp)
                                        .clip(RoundedCornerShape(1.dp))
                                        .background(accentColor)
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                                Column {
                                    // The author line is omitted when blank. The excerpt line is
                                    // always drawn, even when empty.
                                    if (!replyTo.authorName.isBlank()) {
                                        Text(
                                            text = replyTo.authorName,
                                            color = colors.textPrimary,
                                            overflow = TextOverflow.Ellipsis,
                                            softWrap = false,
                                            maxLines = 1,
                                            style = typography.notePortraitLabel.copy(fontWeight = FontWeight.Medium)
                                        )
                                    }
                                    Text(
                                        text = replyTo.excerpt,
                                        color = colors.textSecondary,
                                        overflow = TextOverflow.Ellipsis,
                                        softWrap = false,
                                        maxLines = 1,
                                        style = typography.threadPresenceSubline.copy(fontSize = 12.sp)
                                    )
                                }
                            }
                        }
                        // The Box centres the content, and DoubleTapBurst drawn after the when
                        // block lands on top of whichever bubble was chosen.
                        Box(contentAlignment = Alignment.Center) {
                            // Each branch sets its own size and gesture handling. Only the text
                            // and photo branches draw the highlight border themselves.
                            when (val content = message.content) {
                                is MessageContent.Text -> {
                                    // Text bubble up to 280 dp wide, using the theme brush when
                                    // outgoing and the incoming color otherwise.
                                    // renderConversation sets isHighlighted for search matches,
                                    // which adds a 1.5 dp accent border in the bubble's own shape.
                                    Box(
                                        modifier = Modifier
                                            .widthIn(max = 280.dp)
                                            .clip(bubbleShape)
                                            .then(
                                                if (message.isOutgoing) {
                                                    Modifier.background(bubbleBrush)
                                                } else {
                                                    Modifier.background(colors.bubbleIncoming)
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
                                        Text(
                                            text = content.body,
                                            color = if (message.isOutgoing) colors.textOnAccent else colors.textPrimary,
                                            style = typography.messageBubbleBody
                                        )
                                    }
                                }

                                is MessageContent.Photo -> {
                                    // Local copy so the produceState key and the click lambdas
                                    // capture this exact photo object.
                                    val photo = content
                                    // The bitmap starts as null and is reloaded only when mediaId
                                    // changes, not on every recomposition. If the loader returns null,
                                    // the placeholder stays in place. The loader runs on IO.
                                    val bitmap by produceState<Bitmap?>(initialValue = null, photo.mediaId) {
                                        loadPhoto(loadPhotoBitmap, photo)
                                    }
                                    // Fixed 232 dp wide and always on the incoming color,
                                    // whichever side sent it. A plain tap opens the photo through
                                    // onOpenPhoto.
                                    Column(
                                        modifier = Modifier
                                            .width(232.dp)
                                            .clip(bubbleShape)
                                            .background(colors.bubbleIncoming)
                                            .then(if (isHighlighted) Modifier.border(1.5.dp, accentColor, bubbleShape) else Modifier)
                                            .combinedClickable(
                                                onLongClick = { onLongPress() },
                                                onDoubleClick = { handleDoubleTap() },
                                                onClick = { onOpenPhoto(photo) }
                                            )
                                    ) {
                                        val loadedBitmap = bitmap
                                        // Decoded image once available, otherwise a 180 dp grey
                                        // placeholder of the same width.
                                        if (loadedBitmap != null) {
                                            val caption = photo.caption
                                            Image(
                                                bitmap = loadedBitmap.asImageBitmap(),
                                                contentDescription = if (caption.isBlank()) "Photo" else caption,
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .aspectRatio(photo.aspectRatio.coerceIn(0.65f, 1.5f)),
                                                contentScale = ContentScale.Crop
                                            )
                                        } else {
                                            Box(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .height(180.dp)
                                                    .background(colors.secondaryCapsule),
                                                contentAlignment = Alignment.Center
                                            ) {
                                                Text(
                                                    text = "Photo",
                                                    color = colors.textSecondary,
                                                    style = typography.threadPresenceSubline
                                                )
                                            }
                                        }
                                        // The caption sits under the image or placeholder, and
                                        // only when not blank.
                                        if (!photo.caption.isBlank()) {
                                            Text(
                                                text = photo.caption,
                                                modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                                                color = colors.textPrimary,
                                                style = typography.messageBubbleBody
                                            )
                                        }
                                    }
                                }

                                is MessageContent.VoiceNote -> {
                                    // Local copy so the resolver lambda below always resolves this
                                    // note and not a later content value.
                                    val note = content
                                    // Passes accentColor as the played-bar color and wraps
                                    // onPlayVoiceNote so the bubble resolves only this note's
                                    // path. The outer modifier adds long press and double tap, and
                                    // its empty onClick leaves single taps to the play button and
                                    // waveform inside.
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
                                    // The view-once bubble gets no long-press or double-tap
                                    // handler here. Its only action hands the current state and
                                    // seed to onOpenViewOnce.
                                    val photo = content
                                    val state = photo.state
                                    val architecturalSeed = photo.architecturalSeed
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
                                    // The codepoint is compared case-insensitively, so "1F44D"
                                    // also takes the vector path.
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
                                        // A match is drawn as a 40 dp accent-tinted vector. Every
                                        // other emoji goes through RemoteMediaBox at 72 dp with
                                        // its own two tints and both media URLs.
                                        if (isThumbsUp) {
                                            Icon(
                                                imageVector = AppIcons.ThumbUp,
                                                contentDescription = emoji.label,
                                                modifier = Modifier.size(40.dp),
                                                tint = accentColor
                                            )
                                        } else {
                                            RemoteMediaBox(
                                                Color(emoji.primaryTintHex),
                                                Color(emoji.secondaryTintHex),
                                                emoji.fluent3dWebpUrl,
                                                emoji.notoLottieUrl,
                                                72f
                                            )
                                        }
                                    }
                                }

                                is MessageContent.CustomSticker -> {
                                    val sticker = content
                                    // Stickers are drawn by ChatComponents.TitleSubtitle from
                                    // headline, subline and accentCobalt, with the same long-press
                                    // and double-tap wiring as the other bubbles.
                                    ChatComponents.TitleSubtitle(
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
                                    // GIF card fixed at 196 × 142 dp. The title becomes the
                                    // caption, and the preview URL is loaded over the two-stop
                                    // palette gradient.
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
                            // Drawn after the content so the burst sits on top of the bubble,
                            // centred by the enclosing Box.
                            DoubleTapBurst(doubleTapCount)
                        }
                        // Reaction chips wrap onto new lines through FlowRow and are drawn only
                        // when the message has at least one reaction.
                        if (message.reactions.isNotEmpty()) {
                            FlowRow(
                                modifier = Modifier.padding(top = 3.dp),
                                horizontalArrangement = Arrangement.spacedBy(4.dp),
                                verticalArrangement = Arrangement.spacedBy(3.dp)
                            ) {
                                // reactionBarContent returns a composable lambda that is invoked
                                // right away inside FlowRow's content.
                                reactionBarContent(message, quickReaction, colors, accentColor, onReact, typography)()
                            }
                        }
                        // A message counts as edited whenever editedAtMs is set, whatever its
                        // value.
                        val isEdited = message.editedAtMs != null
                        // The row appears for the Edited label, a seen avatar or a delivery icon.
                        // Since the seen avatar replaces the delivery icon, the last condition
                        // only counts when no avatar is shown.
                        if (isEdited || showSeenAvatar || (showDeliveryStatus && !showSeenAvatar)) {
                            Row(
                                modifier = Modifier.padding(start = 2.dp, top = 3.dp, end = 2.dp),
                                horizontalArrangement = Arrangement.spacedBy(4.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                if (isEdited) {
                                    Text(
                                        text = "Edited",
                                        color = colors.textTertiary,
                                        style = typography.tabularTimestamp.copy(fontSize = 11.sp)
                                    )
                                }
                                // The seen avatar takes precedence. The delivery icon is only
                                // drawn when no avatar is requested.
                                if (showSeenAvatar) {
                                    PortraitAvatar(
                                        palette = palette,
                                        sizeDp = 14f,
                                        avatarUrl = avatarUrl,
                                        fallbackLabel = peerName
                                    )
                                } else if (showDeliveryStatus) {
                                    // Any non-blank seenLabel gives the Delivered icon, and null
                                    // or blank gives Sent. Icon and description switch together.
                                    Icon(
                                        imageVector = if (!message.seenLabel.isNullOrBlank()) AppIcons.Delivered else AppIcons.Sent,
                                        contentDescription = if (!message.seenLabel.isNullOrBlank()) "Delivered" else "Sent",
                                        modifier = Modifier.size(14.dp),
                                        tint = colors.textTertiary
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // The overlay pops in with a slightly bouncy spring scale from 0.88 plus a 120 ms
            // fade, and leaves faster with 100 ms tweens for both scale and fade.
            androidx.compose.animation.AnimatedVisibility(
                visible = showActions,
                enter = scaleIn(initialScale = 0.88f, animationSpec = spring(dampingRatio = 0.68f, stiffness = 520.0f)) +
                    fadeIn(animationSpec = tween(durationMillis = 120)),
                exit = scaleOut(targetScale = 0.88f, animationSpec = tween(durationMillis = 100)) +
                    fadeOut(animationSpec = tween(durationMillis = 100))
            ) {
                // Positional call: a chosen option is reduced to its slug for onReact, and the
                // overlay's reply reuses onSwipeReply, so a reply from the overlay and a reply by
                // swipe run the same callback. The returned function is invoked with the
                // AnimatedVisibility scope.
                MessageActionsOverlay(
                    message,
                    colors,
                    onDismissActions,
                    { option -> onReact(option.slug) },
                    onSwipeReply,
                    onEdit,
                    isPinned,
                    accentColor,
                    onTogglePin,
                    true,
                    onForward,
                    onCopy,
                    onDelete
                )(this)
            }
        }
    }

    /**
     * The whole conversation screen. Transient UI state (draft, reply, edit, menus, sheets,
     * search, recorder, pending photo, status flash) lives here, and changes that should persist
     * leave through the callbacks. The layout is a Column of header, search bar, pinned banner,
     * message list, edit and reply strips, then either the recorder panel or the composer, then
     * the expression sheet. The outer Box draws the overlays above that column in this order:
     * pending photo, photo viewer, forward sheet, details page, theme picker.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @JvmStatic
    @Composable
    fun renderConversation(
        activeThread: ConversationSummary,
        activeMessages: List<ThreadMessage>,
        proxiedGifs: List<KlipyProxiedGifSpec>,
        loadMediaBytes: (String) -> ByteArray?,
        resolveVoiceNotePath: (MessageContent.VoiceNote) -> String?,
        onBack: () -> Unit,
        onSendText: (String, ReplyQuotePreview?) -> Unit,
        onSendPhoto: (ByteArray, String, Float) -> Unit,
        onSendViewOncePhoto: (ByteArray) -> Unit,
        onSendVoiceNote: (RecordedVoiceNoteFile) -> Unit,
        onSend3dReaction: (Studio3dEmojiSpec) -> Unit,
        onSendSticker: (CustomVectorStickerSpec) -> Unit,
        onSendGif: (KlipyProxiedGifSpec) -> Unit,
        onOpenViewOnce: (String, Int) -> Unit,
        onStartAudioCall: () -> Unit,
        onStartVideoCall: () -> Unit,
        onBlockUser: () -> Unit,
        onReportConversation: (String) -> Unit,
        onSearchGifs: (String) -> Unit,
        onStartUnsendAnimation: (String) -> Unit,
        onCommitUnsend: (String) -> Unit,
        modifier: Modifier = Modifier,
        connectionMark: String,
        safetyNumber: String?,
        conversations: List<ConversationSummary>,
        onTypingChanged: (Boolean) -> Unit,
        onReactToMessage: (String, String) -> Unit,
        onForwardMessage: (ThreadMessage, String) -> Unit,
        onEditMessage: (String, String) -> Unit,
        onSelectTheme: (ChatThemePreset) -> Unit,
        onTogglePinnedMessage: (String) -> Unit,
        onSetDisappearingTimer: (Int) -> Unit,
        onToggleMute: () -> Unit,
        onDeleteConversation: () -> Unit,
    ) {
        val colors = SigaoTheme.currentPalette()
        val typography = SigaoTheme.currentTokens()
        val context = LocalContext.current
        val clipboard = LocalClipboardManager.current
        val scope = rememberCoroutineScope()
        // The list state is shared by the auto-scroll effect, the search jumps, the pinned banner
        // and the details page, and all of them scroll through animateScrollToItem.
        val listState = rememberLazyListState()
        val themeKey = activeThread.themeKey
        // The preset is looked up again only when themeKey changes, not on every recomposition.
        val activeTheme = remember(themeKey) { ChatThemePreset.fromKey(activeThread.themeKey) }
        // The monochrome preset switches to a neutral gray graph with a white accent in dark mode.
        val graphStart = if (activeTheme == ChatThemePreset.MONOCHROME && colors.isDark) 0xFF46484B else activeTheme.startHex
        val graphEnd = if (activeTheme == ChatThemePreset.MONOCHROME && colors.isDark) 0xFF46484B else activeTheme.endHex
        // Same gray substitution as the lines above, written with the inverse test: the preset's
        // mid color is kept unless the preset is monochrome and the palette is dark.
        val graphMid = if (activeTheme != ChatThemePreset.MONOCHROME || !colors.isDark) activeTheme.midHex else 0xFF46484B
        val graphAccent = if (activeTheme == ChatThemePreset.MONOCHROME && colors.isDark) 0xFFFFFFFF else activeTheme.accentHex
        // Start, end and accent animate over 220 ms when the preset or dark mode changes. The mid
        // color is not animated and switches at once.
        val themeStart by animateColorAsState(Color(graphStart), tween(220), label = "themeStart")
        val themeEnd by animateColorAsState(Color(graphEnd), tween(220), label = "themeEnd")
        // Also kept as a State object because MediaOptionsMenu receives the holder itself rather
        // than a color snapshot.
        val themeAccentState = animateColorAsState(Color(graphAccent), tween(220), label = "themeAccent")
        val themeAccent by themeAccentState
        // The brush is rebuilt whenever an animated end color changes, so it follows the 220 ms
        // tween frame by frame. The mid stop is added only when it differs from both ends. In dark
        // monochrome all three are the same gray, which gives a two-stop flat brush.
        val themeBrush = remember(themeStart, themeEnd, graphMid) {
            if (graphMid != graphStart && graphMid != graphEnd) {
                Brush.linearGradient(listOf(themeStart, Color(graphMid), themeEnd))
            } else {
                Brush.linearGradient(listOf(themeStart, themeEnd))
            }
        }
        // One draft serves both new messages and edits. Choosing Edit fills it with the message
        // body.
        var draftText by remember { mutableStateOf("") }
        // Also passed to MediaOptionsMenu as a holder. Set to true it keeps the left actions open
        // while there is text, and typing, sending or editing sets it back to false.
        val leftActionsExpandedState = remember { mutableStateOf(false) }
        var leftActionsExpanded by leftActionsExpandedState
        var replyDraft by remember { mutableStateOf<ReplyQuotePreview?>(null) }
        // Non-null while an edit is in progress. It switches the placeholder, hides the reply
        // strip and sends through onEditMessage.
        var editingMessage by remember { mutableStateOf<ThreadMessage?>(null) }
        // Only one message menu can be open at a time: each item's DropdownMenu is expanded only
        // when its message id equals this one's.
        var menuMessage by remember { mutableStateOf<ThreadMessage?>(null) }
        var forwardingMessage by remember { mutableStateOf<ThreadMessage?>(null) }
        // The holder goes to PhotoSelectCallback, which every row shares for opening photos. A
        // non-null value shows the full-screen viewer.
        val photoViewerRequestState = remember { mutableStateOf<MessageContent.Photo?>(null) }
        var photoViewerRequest by photoViewerRequestState
        val showExpressionSheetState = remember { mutableStateOf(false) }
        var showExpressionSheet by showExpressionSheetState
        // Starts on REACTIONS_3D. Both the sheet's tab row and ExpressionSheetAction write it, so
        // reopening the sheet can land on any tab.
        val expressionTabState = remember { mutableStateOf(ExpressionSheetTab.REACTIONS_3D) }
        var expressionTab by expressionTabState
        var gifQuery by remember { mutableStateOf("") }
        var searchOpen by remember { mutableStateOf(false) }
        var searchQuery by remember { mutableStateOf("") }
        // Zero-based cursor into searchMatches. It is reset to 0 whenever the match list changes.
        var searchMatchIndex by remember { mutableIntStateOf(0) }
        var showThemePicker by remember { mutableStateOf(false) }
        var showDetailsSheet by remember { mutableStateOf(false) }
        // Reset to the catalog default whenever threadId changes, so a quick reaction picked on
        // the details page lasts only while this thread stays open.
        var thumbsUpEmojiSpec by remember(activeThread.threadId) {
            mutableStateOf<Studio3dEmojiSpec>(SigaoSocialProSeedCatalog.messengerThumbsUpSpec)
        }
        // Short status text that replaces the header subtitle. The effect below clears it after 2
        // s.
        var statusFlash by remember { mutableStateOf<String?>(null) }
        var cameraError by remember { mutableStateOf<String?>(null) }
        // The holder goes to both ImagePickResultHandler and PhotoCaptionSender, which fill it
        // after a pick and clear it after a send.
        val pendingPhotoState = remember { mutableStateOf<PendingPhotoAttachment?>(null) }
        var pendingPhoto by pendingPhotoState
        // One recorder per time the screen enters composition. The dispose block below stops and
        // discards whatever it holds.
        val voiceNoteRecorder = remember { SigaoVoiceRecorder(context) }
        val showVoiceRecorderPanelState = remember { mutableStateOf(false) }
        var showVoiceRecorderPanel by showVoiceRecorderPanelState
        // Seconds and level are kept as holders so amplitudePollLoop can write them from outside
        // this function.
        val recordingSecondsState = remember { mutableIntStateOf(0) }
        var recordingSeconds by recordingSecondsState
        // Starts at 0.28, so before the first poll the recording dot is 0.28 × 4 + 8 = 9.12 dp.
        val recordingLevelState = remember { mutableFloatStateOf(0.28f) }
        var recordingLevel by recordingLevelState
        // When the screen leaves composition, typing is reported off and any recording is
        // discarded, so neither outlives the screen.
        DisposableEffect(Unit) {
            onDispose {
                onTypingChanged(false)
                voiceNoteRecorder.stopAndDiscard()
            }
        }
        // Clusters are recomputed only when a new message list instance arrives.
        val messageClusters = remember(activeMessages) { computeMessageClusterPositions(activeMessages) }
        // Latest outgoing message, which carries connectionMark under it unless it is also the
        // seen message.
        val latestOutgoingMessageId = remember(activeMessages) { activeMessages.lastOrNull { it.isOutgoing }?.id }
        // Last outgoing message whose seenLabel starts with "Seen" in any case. When it is also
        // the latest outgoing message, its seenLabel wins over connectionMark.
        val seenOutgoingMessageId = remember(activeMessages) {
            activeMessages.lastOrNull {
                it.isOutgoing && it.seenLabel?.startsWith("Seen", ignoreCase = true) == true
            }?.id
        }
        val typingLabels = activeThread.typingLabel
        // Typing counts only for a non-blank label. It adds one extra item at the end of the list.
        val isTyping = !typingLabels.isNullOrBlank()
        // Scrolls to the bottom on opening a thread, when the cluster count changes, and when
        // typing starts or stops. With 10 clusters and typing the target is index 9 + 1 = 10. An
        // empty thread without typing gives −1 and no scroll.
        LaunchedEffect(activeThread.threadId, messageClusters.size, isTyping) {
            val lastIndex = messageClusters.lastIndex + if (isTyping) 1 else 0
            if (lastIndex >= 0) listState.animateScrollToItem(lastIndex)
        }
        // Indexes into messageClusters whose searchable text contains the query.
        val searchMatches = remember(messageClusters, searchQuery) {
            // Trimmed and lower-cased with Locale.ROOT, as each message's text is below, so
            // matching ignores case: "Hi " finds "say hi there". A blank query returns no matches.
            val query = searchQuery.trim().lowercase(Locale.ROOT)
            if (query.isEmpty()) {
                emptyList<Int>()
            } else {
                // Only each cluster's first message is searched. Voice notes and view-once photos
                // give an empty string and never match. A null sticker subline counts as empty.
                messageClusters.mapIndexedNotNull { index, cluster ->
                    val text = when (val content = cluster.first.content) {
                        is MessageContent.Text -> content.body
                        is MessageContent.Photo -> content.caption
                        is MessageContent.CustomSticker -> content.headline + " " + (content.subline ?: "")
                        is MessageContent.ProxiedGif -> content.title
                        is MessageContent.Studio3dEmoji -> content.label
                        else -> ""
                    }
                    // The index can be used as a LazyColumn item index because the clusters are
                    // the list's first items, in the same order.
                    if (text.lowercase(Locale.ROOT).contains(query)) index else null
                }
            }
        }
        // Ids of matched messages, so each row can test for its highlight with a set lookup.
        val matchedMessageIds = remember(searchMatches, messageClusters) {
            searchMatches.mapNotNull { messageClusters.getOrNull(it)?.first?.id }.toSet()
        }
        // New matches reset the cursor and jump to the first one. An empty list keeps the current
        // scroll.
        LaunchedEffect(searchMatches) {
            searchMatchIndex = 0
            searchMatches.firstOrNull()?.let { listState.animateScrollToItem(it) }
        }
        // −1 when nothing is pinned or the pinned id is not among the loaded clusters.
        // getOrNull(−1) then gives null and the banner stays hidden.
        val pinnedIndex = remember(messageClusters, activeThread.pinnedMessageId) {
            val pinnedId = activeThread.pinnedMessageId
            if (pinnedId.isNullOrBlank()) -1 else messageClusters.indexOfFirst { it.first.id == pinnedId }
        }
        val pinnedMessage = messageClusters.getOrNull(pinnedIndex)?.first
        // Polls the input level while the panel is open. Closing the panel ends the loop and
        // restarts the effect.
        LaunchedEffect(showVoiceRecorderPanel) {
            // Keyed on the same flag as the timer below, so opening the panel starts both the
            // level polling and the second counter.
            amplitudePollLoop(voiceNoteRecorder, showVoiceRecorderPanelState, recordingSecondsState, recordingLevelState)
        }
        // Reset to 0 each time the panel opens or closes. While it is open the loop adds one per
        // second, so 75 ticks show as 1:15.
        LaunchedEffect(showVoiceRecorderPanel) {
            recordingSeconds = 0
            while (showVoiceRecorderPanel) {
                delay(1000)
                recordingSeconds++
            }
        }
        // Each new non-null message restarts the 2 s timer. Setting the same string again does not
        // restart it, because the key is unchanged.
        LaunchedEffect(statusFlash) {
            if (statusFlash != null) {
                delay(2000)
                statusFlash = null
            }
        }
        // A camera error flashes in the header like the other short status messages.
        LaunchedEffect(cameraError) { cameraError?.let { statusFlash = it; cameraError = null } }
        // TakePicture writes the photo to the capture uri made for it, or reports false when the user
        // backs out; the photo is then compressed off the main thread, else its file is removed.
        val captureUriState = remember { mutableStateOf<Uri?>(null) }
        val cameraCapture = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
            val uri = captureUriState.value ?: return@rememberLauncherForActivityResult
            if (!saved) {
                cameraError = "No photo captured"
                // A cancelled capture reports the error and removes the local file off the main
                // thread.
                scope.launch(Dispatchers.IO) { SigaoMediaCipher.cleanupCaptureUriIfLocal(context, uri) }
            } else {
                // The camera result goes through the same handler class as the gallery picker,
                // built here with 1 where the picker uses 0. It runs with the uri that was just
                // filled.
                ImagePickResultHandler(scope, context, pendingPhotoState, 1).invoke(uri)
            }
        }
        // After a grant the capture starts at once with the saved uri holder. A refusal sets
        // cameraError, which then flashes in the header.
        val cameraPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                cameraError = null
                MediaCaptureAction(context, cameraCapture, captureUriState, 1).invoke(granted)
            } else {
                cameraError = "Camera permission denied"
            }
        }
        // A null uri means the picker was cancelled. A photo that cannot be read leaves the
        // pending photo as it was.
        val attachmentPicker = rememberLauncherForActivityResult(
            ActivityResultContracts.PickVisualMedia(),
            remember(scope, context) { ImagePickResultHandler(scope, context, pendingPhotoState, 0) },
        )
        // The panel opens only if permission is granted and startRecording returns true. Otherwise
        // nothing visible changes.
        val voiceNotePermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted && voiceNoteRecorder.startRecording()) {
                showVoiceRecorderPanel = true
            }
        }
        // Forward targets leave out the current thread, so a message cannot be forwarded to the
        // conversation it came from.
        val otherConversations = remember(conversations, activeThread.threadId) {
            conversations.filterNot { it.threadId == activeThread.threadId }
        }
        // A null label hides the header timer. It is recomputed only when the timer value changes.
        val disappearingTimerLabel = remember(activeThread.disappearingTimerSeconds) {
            ChatComponents.formatAge(activeThread.disappearingTimerSeconds)
        }
        // Remembered on context only. It keeps the first launchers, which works because
        // rememberLauncherForActivityResult returns the same launcher across recompositions.
        val openCamera: () -> Unit = remember(context) { PermissionRequestAction(context, cameraPermission, cameraCapture, captureUriState, 1) }
        // The permission request is skipped when audio is already granted. startRecording() returning
        // false leaves the panel closed.
        val openVoiceNotecapture: () -> Unit = remember(context) {
            PermissionRequestAction(context, voiceNoteRecorder, voiceNotePermission, showVoiceRecorderPanelState, 2)
        }
        // One outer Box, so everything composed after the Column inside it is drawn over the
        // conversation.
        Box(modifier = modifier.fillMaxSize().background(colors.canvas)) {
            // The status bar, navigation bar and IME insets are applied, so the composer rises
            // with the keyboard.
            Column(modifier = Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding().imePadding()) {
                Row(
                    modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(
                        modifier = Modifier.size(36.dp).clip(CircleShape).clickableCard { onBack() },
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(AppIcons.Back, "Back", Modifier.size(24.dp), tint = themeAccent)
                    }
                    Spacer(Modifier.width(2.dp))
                    // A null typing label is treated as empty text.
                    val typingText = typingLabels ?: ""
                    // Subtitle order: a status flash first, then a typing label, then the presence
                    // text.
                    val headerSubtitle = when {
                        // The delegated property cannot be smart-cast, so the Elvis supplies a
                        // non-null String even though this branch already saw it non-null.
                        statusFlash != null -> statusFlash ?: ""
                        typingText.isNotBlank() -> typingText
                        else -> activeThread.presenceSubtitle
                    }
                    // Flashes and typing use the accent color, so they stand out from ordinary
                    // presence text.
                    val subtitleHighlighted = statusFlash != null || typingText.isNotBlank()
                    // The avatar and title area opens the details page, as the info button does.
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(10.dp))
                            .clickableCard { showDetailsSheet = true }
                            .padding(horizontal = 2.dp, vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Groups get a two-color dual avatar using SLATE_CYAN as the second
                        // palette. One-to-one threads get a single avatar with the photo URL.
                        if (activeThread.isGroup) {
                            DualPortraitAvatar(
                                activeThread.portraitPalette,
                                PortraitPalette.SLATE_CYAN,
                                sizeDp = 36f,
                                label = activeThread.title,
                                isOnline = activeThread.isOnline,
                            )
                        } else {
                            PortraitAvatar(
                                activeThread.portraitPalette,
                                36f,
                                isOnline = activeThread.isOnline,
                                avatarUrl = activeThread.avatarUrl,
                                fallbackLabel = activeThread.title,
                            )
                        }
                        Spacer(Modifier.width(10.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                activeThread.title,
                                color = colors.textPrimary,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = typography.threadContactTitle,
                            )
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // With a disappearing timer set, the timer icon and label come
                                // before the subtitle, followed by a " · " separator.
                                if (disappearingTimerLabel != null) {
                                    Icon(AppIcons.Timer, "Disappearing messages active", Modifier.size(10.dp), tint = themeAccent)
                                    Spacer(Modifier.width(3.dp))
                                    Text(
                                        disappearingTimerLabel + " · ",
                                        color = themeAccent,
                                        maxLines = 1,
                                        style = typography.threadPresenceSubline,
                                    )
                                }
                                // fill = false lets the subtitle take only the width it needs
                                // while still ellipsizing when the row runs out of space.
                                Text(
                                    headerSubtitle,
                                    modifier = Modifier.weight(1f, fill = false),
                                    color = if (subtitleHighlighted) themeAccent else colors.textSecondary,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = typography.threadPresenceSubline,
                                )
                            }
                        }
                    }
                    // Call buttons appear only for one-to-one threads. Groups show just the info
                    // button.
                    if (!activeThread.isGroup) {
                        Box(
                            modifier = Modifier.size(36.dp).clip(CircleShape).clickableCard { onStartAudioCall() },
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(AppIcons.Call, "Audio call", Modifier.size(21.dp), tint = themeAccent)
                        }
                        Box(
                            modifier = Modifier.size(36.dp).clip(CircleShape).clickableCard { onStartVideoCall() },
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(AppIcons.Videocam, "Video call", Modifier.size(22.dp), tint = themeAccent)
                            if (activeThread.isOnline) {
                                // Online dot on the video icon: a 9 dp disc in the canvas color
                                // with the presence color inset by 1.5 dp, so it looks cut out of
                                // the icon.
                                Box(
                                    Modifier
                                        .align(Alignment.TopEnd)
                                        .offset((-4).dp, 6.dp)
                                        .size(9.dp)
                                        .clip(CircleShape)
                                        .background(colors.canvas)
                                        .padding(1.5.dp)
                                        .clip(CircleShape)
                                        .background(colors.onlinePresenceDot)
                                )
                            }
                        }
                    }
                    Box(
                        modifier = Modifier.size(36.dp).clip(CircleShape).clickableCard { showDetailsSheet = true },
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(AppIcons.Info, "Conversation details", Modifier.size(22.dp), tint = themeAccent)
                    }
                }
                HorizontalDivider(thickness = SigaoTheme.hairline, color = colors.secondaryCapsule)
                // The search bar is opened only from the details page and closed with its Close
                // label.
                AnimatedVisibility(
                    visible = searchOpen,
                    enter = expandVertically(tween(180)) + fadeIn(tween(150)),
                    exit = shrinkVertically(tween(160)) + fadeOut(tween(120)),
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Every keystroke updates searchQuery, which recomputes the matches and
                        // sends the list to the first one.
                        BasicTextField(
                            value = searchQuery,
                            onValueChange = { searchQuery = it },
                            modifier = Modifier.weight(1f),
                            textStyle = typography.messageBubbleBody.copy(color = colors.textPrimary),
                            singleLine = true,
                            cursorBrush = SolidColor(themeAccent),
                        )
                        // The counter is shown one-based: cursor 0 of 3 matches reads 1/3, and no
                        // matches reads 0/0.
                        Text(
                            if (searchMatches.isEmpty()) "0/0" else "${searchMatchIndex + 1}/${searchMatches.size}",
                            color = colors.textSecondary,
                            style = typography.threadPresenceSubline,
                        )
                        Spacer(Modifier.width(8.dp))
                        Text(
                            "Next",
                            modifier = Modifier.clickable(enabled = searchMatches.isNotEmpty()) {
                                // Wraps around: with 3 matches, Next from 3/3 goes back to 1/3.
                                searchMatchIndex = (searchMatchIndex + 1) % searchMatches.size
                                val target = searchMatches[searchMatchIndex]
                                // The target is read before launching, so the coroutine scrolls to
                                // the match chosen by this tap.
                                scope.launch { listState.animateScrollToItem(target) }
                            },
                            color = themeAccent,
                            style = typography.threadPresenceSubline,
                        )
                        Spacer(Modifier.width(8.dp))
                        Text(
                            "Close",
                            modifier = Modifier.clickable {
                                // Clearing the query empties the matches, which also removes every
                                // highlight.
                                searchOpen = false
                                searchQuery = ""
                            },
                            color = colors.textSecondary,
                            style = typography.threadPresenceSubline,
                        )
                    }
                }
                // The banner shows whenever the pinned id is found among the loaded clusters. A
                // tap scrolls to it, and Unpin toggles it off.
                AnimatedVisibility(
                    visible = pinnedMessage != null,
                    enter = expandVertically(tween(180)) + fadeIn(tween(150)),
                    exit = shrinkVertically(tween(160)) + fadeOut(tween(120)),
                ) {
                    // Guards the exit animation, when pinnedMessage is already null and the banner
                    // shrinks away without content.
                    pinnedMessage?.let { pinned ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { scope.launch { listState.animateScrollToItem(pinnedIndex) } }
                                .padding(horizontal = 12.dp, vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Only text messages show their body. Every other pinned type reads
                            // "Pinned message".
                            Text(
                                (pinned.content as? MessageContent.Text)?.body ?: "Pinned message",
                                modifier = Modifier.weight(1f),
                                color = colors.textPrimary,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = typography.threadPresenceSubline,
                            )
                            Text(
                                "Unpin",
                                modifier = Modifier.clickable { onTogglePinnedMessage(pinned.id) },
                                color = themeAccent,
                                style = typography.threadPresenceSubline,
                            )
                        }
                    }
                }
                // Weight 1 lets the list fill the space between the header bars and the composer.
                LazyColumn(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    state = listState,
                    contentPadding = PaddingValues(12.dp),
                    verticalArrangement = Arrangement.spacedBy(3.dp),
                ) {
                    // Keyed by the first message id, so per-row remembered state follows its
                    // message when items are inserted above it.
                    itemsIndexed(messageClusters, key = { _, cluster -> cluster.first.id }) { _, cluster ->
                        val message = cluster.first
                        val content = message.content
                        // Preview used for reply drafts and Copy. Stickers, voice notes and
                        // view-once photos give an empty string here.
                        val preview = when (content) {
                            is MessageContent.Text -> content.body
                            is MessageContent.Photo -> content.caption
                            is MessageContent.ProxiedGif -> content.title
                            is MessageContent.Studio3dEmoji -> content.label
                            else -> ""
                        }
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalAlignment = if (message.isOutgoing) Alignment.End else Alignment.Start,
                        ) {
                            // MessageItem draws every kind of message; a long press opens the menu below.
                            Box {
                                // Positional call. showSenderNames is isGroup, the quick reaction
                                // is the first catalog bubble reaction, and seen avatar, delivery
                                // status, showActions and canEdit are all false, so the built-in
                                // overlay stays closed and a long press opens the DropdownMenu
                                // below instead. Photos are decoded with decodeSampledBitmap and
                                // 1920, swipe sets the reply draft, and view-once opens with this
                                // message's mediaId.
                                MessageItem(
                                    message, cluster.second, activeThread.isGroup, SigaoSocialProSeedCatalog.quickBubbleReactions.first().slug,
                                    activeThread.title, activeThread.portraitPalette, activeThread.avatarUrl.orEmpty(), false, false,
                                    themeBrush, themeAccent, message.id in matchedMessageIds, message.id == activeThread.pinnedMessageId,
                                    { photo -> decodeSampledBitmap(loadMediaBytes(photo.mediaId), 1920) }, resolveVoiceNotePath,
                                    false, false, { menuMessage = message }, {}, { emoji -> onReactToMessage(message.id, emoji) },
                                    { replyDraft = ReplyQuotePreview(message.id, message.senderName, preview) }, {},
                                    { onTogglePinnedMessage(message.id) }, {}, {}, { forwardingMessage = message }, {},
                                    remember { PhotoSelectCallback(photoViewerRequestState) },
                                    { _, seed -> (content as? MessageContent.ViewOncePhoto)?.let { onOpenViewOnce(it.mediaId, seed) } },
                                )
                                // Each row has its own menu, shown only while menuMessage has this
                                // row's id. Every item closes it after acting.
                                DropdownMenu(
                                    expanded = menuMessage?.id == message.id,
                                    onDismissRequest = { menuMessage = null },
                                ) {
                                    // React always sends the literal thumbs-up string, independent
                                    // of the quick reaction chosen on the details page.
                                    DropdownMenuItem(text = { Text("React") }, onClick = {
                                        onReactToMessage(message.id, "👍")
                                        menuMessage = null
                                    })
                                    DropdownMenuItem(text = { Text("Reply") }, onClick = {
                                        replyDraft = ReplyQuotePreview(message.id, message.senderName, preview)
                                        menuMessage = null
                                    })
                                    // Only outgoing text can be edited. The body is loaded into
                                    // the draft and the left actions collapse, so the field gets
                                    // the width.
                                    if (message.isOutgoing && content is MessageContent.Text) {
                                        DropdownMenuItem(text = { Text("Edit") }, onClick = {
                                            editingMessage = message
                                            draftText = content.body
                                            leftActionsExpanded = false
                                            menuMessage = null
                                        })
                                    }
                                    DropdownMenuItem(text = { Text("Forward") }, onClick = {
                                        forwardingMessage = message
                                        menuMessage = null
                                    })
                                    // Copies the preview text, so non-text types with an empty
                                    // preview put an empty string on the clipboard.
                                    DropdownMenuItem(text = { Text("Copy") }, onClick = {
                                        clipboard.setText(AnnotatedString(preview))
                                        statusFlash = "Copied"
                                        menuMessage = null
                                    })
                                    // Pin calls the toggle, so choosing it on the pinned message
                                    // unpins it.
                                    DropdownMenuItem(text = { Text("Pin") }, onClick = {
                                        onTogglePinnedMessage(message.id)
                                        menuMessage = null
                                    })
                                    if (message.isOutgoing) {
                                        // The animation first; the commit once the 170 ms blur has shown.
                                        DropdownMenuItem(text = { Text("Unsend") }, onClick = {
                                            onStartUnsendAnimation(message.id)
                                            scope.launch { delay(170); onCommitUnsend(message.id) }
                                            menuMessage = null
                                        })
                                    }
                                }
                            }
                            // The seen label goes under the seen message. Otherwise connectionMark
                            // goes under the latest outgoing one, and other rows get neither.
                            if (message.id == seenOutgoingMessageId) {
                                message.seenLabel?.let { Text(it, color = colors.textSecondary, style = typography.threadPresenceSubline) }
                            } else if (message.id == latestOutgoingMessageId) {
                                Text(connectionMark, color = colors.textSecondary, style = typography.threadPresenceSubline)
                            }
                        }
                    }
                    // The typing row is the list's last item, which is why the auto-scroll target
                    // adds one while typing.
                    if (isTyping) {
                        item {
                            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                CallUiUtils.TypingIndicator(themeAccent)
                                Text(typingLabels.orEmpty(), color = themeAccent, style = typography.threadPresenceSubline)
                            }
                        }
                    }
                }
                // Cancelling an edit clears the draft and reports typing off, since edits never
                // reported typing on.
                AnimatedVisibility(visible = editingMessage != null) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text("Editing message", Modifier.weight(1f), color = themeAccent, style = typography.threadPresenceSubline)
                        Text(
                            "Cancel",
                            modifier = Modifier.clickable {
                                editingMessage = null
                                draftText = ""
                                onTypingChanged(false)
                            },
                            color = colors.textSecondary,
                            style = typography.threadPresenceSubline,
                        )
                    }
                }
                // Hidden while editing. A send during an edit clears the reply draft without using
                // it.
                AnimatedVisibility(visible = replyDraft != null && editingMessage == null) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // A missing draft reads as an empty excerpt during the exit animation.
                        Text(
                            "Replying to " + (replyDraft?.excerpt ?: ""),
                            modifier = Modifier.weight(1f),
                            color = themeAccent,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = typography.threadPresenceSubline,
                        )
                        Text(
                            "Cancel",
                            modifier = Modifier.clickable { replyDraft = null },
                            color = colors.textSecondary,
                            style = typography.threadPresenceSubline,
                        )
                    }
                }
                // While recording, the panel takes the composer's place entirely.
                if (showVoiceRecorderPanel) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp, vertical = 8.dp)
                            .height(42.dp)
                            .clip(RoundedCornerShape(21.dp))
                            .background(colors.secondaryCapsule)
                            .padding(horizontal = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Discarding stops the recorder before closing the panel. Closing also
                        // resets the second counter through its effect.
                        Box(
                            modifier = Modifier.size(30.dp).clip(CircleShape).clickableCard {
                                voiceNoteRecorder.stopAndDiscard()
                                showVoiceRecorderPanel = false
                            },
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(AppIcons.Delete, "Discard recording", Modifier.size(18.dp), tint = colors.danger)
                        }
                        Spacer(Modifier.width(8.dp))
                        // The dot grows with the current input level.
                        Box(Modifier.size((recordingLevel * 4.0f + 8.0f).dp).clip(CircleShape).background(colors.danger))
                        Spacer(Modifier.width(8.dp))
                        // Same m:ss format as the voice bubble: 65 seconds reads 1:05.
                        Text(
                            "${recordingSeconds / 60}:" + (recordingSeconds % 60).toString().padStart(2, '0'),
                            color = colors.textPrimary,
                            style = typography.tabularTimestamp,
                        )
                        Spacer(Modifier.width(10.dp))
                        Text(
                            "Recording...",
                            modifier = Modifier.weight(1f),
                            color = colors.textSecondary,
                            maxLines = 1,
                            style = typography.inboxSnippetRead,
                        )
                        // Send finalizes the recording and closes the panel. A null result just
                        // closes it and sends nothing.
                        Box(
                            modifier = Modifier
                                .size(32.dp)
                                .clip(CircleShape)
                                .background(themeBrush)
                                .clickableCard(haptic = true) {
                                    val bytes = voiceNoteRecorder.stopAndFinalize()
                                    showVoiceRecorderPanel = false
                                    if (bytes != null) onSendVoiceNote(bytes)
                                },
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(AppIcons.Send, "Send voice message", Modifier.size(16.dp), tint = Color.White)
                        }
                    }
                } else {
                    // The left actions show when the draft is empty and no edit is running, or
                    // when the user expanded them with text present. Typing one character hides
                    // them again unless expanded.
                    val showLeftActions = (draftText.isEmpty() && editingMessage == null) || leftActionsExpanded
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        AnimatedContent(
                            targetState = showLeftActions,
                            transitionSpec = { fadeIn(tween(120)) togetherWith fadeOut(tween(120)) },
                            label = "messengerLeftComposerCollapse",
                        ) { expanded ->
                            // Camera, gallery, voice and More (the sheet on its stickers), or "+" to expand.
                            remember(openCamera, attachmentPicker, openVoiceNotecapture) {
                                // Remembered on the three actions. The returned function is called
                                // with the AnimatedContent scope and the current expanded flag, so
                                // both states come from one builder.
                                MediaOptionsMenu(openCamera, attachmentPicker, openVoiceNotecapture, themeAccentState, expressionTabState,
                                    showExpressionSheetState, leftActionsExpandedState)
                            }(this, expanded)
                        }
                        Spacer(Modifier.width(4.dp))
                        // Pill-shaped field area. The radius of 999 dp is far more than half its
                        // 36 dp height, so the ends are fully round.
                        Row(
                            modifier = Modifier
                                .weight(1f)
                                .height(36.dp)
                                .clip(RoundedCornerShape(999.dp))
                                .background(colors.secondaryCapsule)
                                .padding(start = 14.dp, end = 8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Each keystroke collapses the left actions. Typing is reported only
                            // outside edit mode, and only as whether the text is non-blank.
                            BasicTextField(
                                value = draftText,
                                onValueChange = { value ->
                                    draftText = value
                                    leftActionsExpanded = false
                                    if (editingMessage == null) onTypingChanged(value.isNotBlank())
                                },
                                modifier = Modifier.weight(1f),
                                textStyle = typography.messageBubbleBody.copy(color = colors.textPrimary, fontSize = 15.sp),
                                singleLine = true,
                                cursorBrush = SolidColor(themeAccent),
                                decorationBox = { innerTextField ->
                                    Box(contentAlignment = Alignment.CenterStart) {
                                        // Placeholder only while empty. Its text follows edit
                                        // mode.
                                        if (draftText.isEmpty()) {
                                            Text(
                                                if (editingMessage != null) "Edit message" else "Message",
                                                color = colors.textSecondary,
                                                style = typography.messageBubbleBody,
                                            )
                                        }
                                        innerTextField()
                                    }
                                },
                            )
                            Spacer(Modifier.width(6.dp))
                            // Emoji button: ExpressionSheetAction is built once with 0 and the tab
                            // and visibility holders.
                            Box(
                                modifier = Modifier.size(26.dp).clip(CircleShape).clickableCard(
                                    onClick = remember { ExpressionSheetAction(expressionTabState, showExpressionSheetState, 0) },
                                ),
                                contentAlignment = Alignment.Center,
                            ) {
                                Icon(AppIcons.Emoji, "Emoji and stickers", Modifier.size(20.dp), tint = themeAccent)
                            }
                        }
                        Spacer(Modifier.width(4.dp))
                        // The right-hand button swaps on non-blank text, so whitespace alone keeps
                        // the thumbs-up.
                        AnimatedContent(
                            targetState = draftText.isNotBlank(),
                            transitionSpec = { fadeIn(tween(120)) togetherWith fadeOut(tween(120)) },
                            label = "messengerRightSendOrThumbsUp",
                        ) { hasText ->
                            if (hasText) {
                                Box(
                                    modifier = Modifier.size(32.dp).clip(CircleShape).clickableCard {
                                        // Trimmed before sending. This button only exists for
                                        // non-blank drafts, so the text is never empty.
                                        val text = draftText.trim()
                                        val editing = editingMessage
                                        // An active edit goes to onEditMessage and flashes a
                                        // confirmation. Otherwise the text goes out with the
                                        // current reply draft, which may be null.
                                        if (editing != null) {
                                            onEditMessage(editing.id, text)
                                            statusFlash = "Message edited"
                                        } else {
                                            onSendText(text, replyDraft)
                                        }
                                        // Every send path resets draft, edit, reply and expansion
                                        // and reports typing off, whichever branch ran.
                                        draftText = ""
                                        editingMessage = null
                                        replyDraft = null
                                        leftActionsExpanded = false
                                        onTypingChanged(false)
                                    },
                                    contentAlignment = Alignment.Center,
                                ) {
                                    Icon(AppIcons.Send, "Send", Modifier.size(20.dp), tint = themeAccent)
                                }
                            } else {
                                // Sends the current quick-reaction spec, which the details page
                                // can change for this thread.
                                Text(
                                    "👍",
                                    modifier = Modifier.clip(CircleShape).clickableCard { onSend3dReaction(thumbsUpEmojiSpec) }.padding(4.dp),
                                    fontSize = 22.sp,
                                )
                            }
                        }
                    }
                }
                // Each of the three selection callbacks sends and then closes the sheet. Tab and
                // query changes leave it open.
                AnimatedVisibility(visible = showExpressionSheet) {
                    // The query filters the reactions and stickers here and searches the GIFs; a pick
                    // is sent and closes the sheet.
                    ExpressionSheetContent(
                        expressionTab,
                        gifQuery,
                        proxiedGifs,
                        themeAccent,
                        { tab -> expressionTab = tab },
                        {
                            // The query is kept locally for the reactions and stickers filters and
                            // also passed on for the GIF search.
                            gifQuery = it
                            onSearchGifs(it)
                        },
                        { spec ->
                            onSend3dReaction(spec)
                            showExpressionSheet = false
                        },
                        { sticker ->
                            onSendSticker(sticker)
                            showExpressionSheet = false
                        },
                        { gif ->
                            onSendGif(gif)
                            showExpressionSheet = false
                        },
                    )
                }
            }
            // Read once into a local so the overlay and its remembered sender see the same pending
            // photo.
            val photo = pendingPhoto
            if (photo != null) {
                viewOnceContent(
                    photo,
                    themeBrush,
                    themeAccent,
                    { pendingPhoto = null },
                    // Sends view-once (the bytes alone) or with the caption, then drops the pending photo.
                    remember(photo, onSendViewOncePhoto, onSendPhoto) { PhotoCaptionSender(onSendViewOncePhoto, photo, onSendPhoto, pendingPhotoState) },
                )
            }
            val viewerPhoto = photoViewerRequest
            if (viewerPhoto != null) {
                // Handlers composed later in this Box are registered later and so receive Back
                // first, which matches the drawing order of the overlays.
                BackHandler { photoViewerRequest = null }
                // The viewer loads bytes through loadMediaBytes, and its close button clears the
                // request just as Back does.
                RepPictureWithGestures(viewerPhoto, loadMediaBytes, { photoViewerRequest = null })
            }
            val forwardTarget = forwardingMessage
            if (forwardTarget != null) {
                BackHandler { forwardingMessage = null }
                RepPictureForwardSheet(
                    otherConversations,
                    { forwardingMessage = null },
                    { target: ConversationSummary ->
                        onForwardMessage(forwardTarget, target.threadId)
                        forwardingMessage = null
                        statusFlash = "Forwarded"
                    },
                )
            }
            if (showDetailsSheet) {
                BackHandler { showDetailsSheet = false }
                // Positional call: back, audio, video, search, report, block and delete close the
                // page before acting. Mute, the theme picker, the quick-reaction choice, the timer
                // and the encryption slot leave it open.
                ConversationDetailsContent(
                    activeThread,
                    safetyNumber.orEmpty(),
                    activeTheme,
                    themeAccent,
                    thumbsUpEmojiSpec,
                    pinnedMessage,
                    { showDetailsSheet = false },
                    {
                        showDetailsSheet = false
                        onStartAudioCall()
                    },
                    {
                        showDetailsSheet = false
                        onStartVideoCall()
                    },
                    onToggleMute,
                    {
                        showDetailsSheet = false
                        searchOpen = true
                    },
                    { showThemePicker = true },
                    { spec: Studio3dEmojiSpec ->
                        thumbsUpEmojiSpec = spec
                        statusFlash = "Quick reaction updated"
                    },
                    {
                        showDetailsSheet = false
                        // Jumps to the pinned message only if its cluster index was found.
                        if (pinnedIndex >= 0) scope.launch { listState.animateScrollToItem(pinnedIndex) }
                    },
                    { seconds: Int ->
                        onSetDisappearingTimer(seconds)
                        statusFlash = "Disappearing messages updated"
                    },
                    {
                        // The encryption slot copies the safety number, or an empty string if
                        // there is none, and flashes "Copied".
                        clipboard.setText(AnnotatedString(safetyNumber.orEmpty()))
                        statusFlash = "Copied"
                    },
                    { reason: String ->
                        onReportConversation(reason)
                        showDetailsSheet = false
                        statusFlash = "Reported"
                    },
                    {
                        showDetailsSheet = false
                        onBlockUser()
                    },
                    {
                        showDetailsSheet = false
                        onDeleteConversation()
                    },
                )
            }
            // Composed last, so it draws above the details page it was opened from and handles
            // Back first.
            if (showThemePicker) {
                BackHandler { showThemePicker = false }
                ChatComponents.ThemePresetPicker(
                    activeTheme,
                    { preset: ChatThemePreset ->
                        onSelectTheme(preset)
                        showThemePicker = false
                        statusFlash = "Theme updated"
                    },
                    { showThemePicker = false },
                )
            }
        }
    }

    /**
     * Casts state.value to Color and returns its packed value. A value of any other type throws
     * ClassCastException.
     */
    @JvmStatic
    fun colorColorValue(state: State<*>): Long {
        // ULong.toLong keeps all 64 bits. The alpha sits in the top bits, so an opaque color
        // usually gives a negative Long.
        return (state.value as Color).value.toLong()
    }

    /**
     * Unchecked read: a non-Boolean value throws ClassCastException, and a null value throws as
     * well, because the target type is not nullable.
     */
    @JvmStatic
    fun mutableStateOfFlagState(state: MutableState<*>): Boolean {
        return state.value as Boolean
    }

    /**
     * Plain write through the typed holder, so readers of the same state recompose.
     */
    @JvmStatic
    fun samplerMutableState(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    /**
     * Nullable cast: a stored null comes back as null, and any other type throws
     * ClassCastException.
     */
    @JvmStatic
    fun quotePreviewState(state: MutableState<*>): ReplyQuotePreview? {
        return state.value as ReplyQuotePreview?
    }

    /**
     * Nullable cast to ThreadMessage: null passes through and any other type throws.
     */
    @JvmStatic
    fun messageToThreadMessageState(state: MutableState<*>): ThreadMessage? {
        return state.value as ThreadMessage?
    }

    /**
     * Nullable cast to a photo: null passes through and any other content type throws.
     */
    @JvmStatic
    fun newCacheFreshPhotoState(state: MutableState<*>): MessageContent.Photo? {
        return state.value as MessageContent.Photo?
    }

    /**
     * Unchecked Boolean read, same behavior as the other flag getters: a null or non-Boolean value
     * throws.
     */
    @JvmStatic
    fun kComposerMutableState(state: MutableState<*>): Boolean {
        return state.value as Boolean
    }

    /**
     * Unchecked Boolean read: a null or non-Boolean value throws.
     */
    @JvmStatic
    fun candidateSetsFlagState(state: MutableState<*>): Boolean {
        return state.value as Boolean
    }

    /**
     * Unchecked Boolean read: a null or non-Boolean value throws.
     */
    @JvmStatic
    fun optionFlagState(state: MutableState<*>): Boolean {
        return state.value as Boolean
    }

    /**
     * Plain write through the typed holder, identical to samplerMutableState.
     */
    @JvmStatic
    fun ITEMSMutableState(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    /**
     * Nullable cast to Studio3dEmojiSpec: null passes through and any other type throws.
     */
    @JvmStatic
    fun pMessageMutableState(state: MutableState<*>): Studio3dEmojiSpec? {
        return state.value as Studio3dEmojiSpec?
    }

    /**
     * Nullable cast to PendingPhotoAttachment: null passes through and any other type throws.
     */
    @JvmStatic
    fun dispatchMovedMutableState(state: MutableState<*>): PendingPhotoAttachment? {
        return state.value as PendingPhotoAttachment?
    }

    /**
     * Unchecked Boolean read: a null or non-Boolean value throws.
     */
    @JvmStatic
    fun flagState(state: MutableState<*>): Boolean {
        return state.value as Boolean
    }

    /**
     * Reads the primitive int directly, with no boxing.
     */
    @JvmStatic
    fun intStateValue(state: MutableIntState): Int {
        return state.intValue
    }

    /**
     * Reads the primitive float directly, with no boxing.
     */
    @JvmStatic
    fun samplerState(state: MutableFloatState): Float {
        return state.floatValue
    }

    // Bottom sheet with a "Forward" header, a close button and a list built from the given items
    @JvmStatic
    @Composable
    fun RepPictureForwardSheet(
        messages: List<ConversationSummary>,
        onDismiss: () -> Unit,
        onForward: (ConversationSummary) -> Unit,
    ) {
        // Palette and tokens are read once and handed to ForwardListContent, so the rows share the
        // sheet's theme.
        val palette: SocialProPalette = SigaoTheme.currentPalette()
        val typography: SocialProTypography = SigaoTheme.currentTokens()
        val modifierCompanion = Modifier
        // A scrim at 48 % black over the whole screen. The click added next makes a tap outside
        // the sheet dismiss it.
        val scrim = modifierCompanion.fillMaxSize().background(Color.Black.copy(alpha = 0.48f))
        // The scrim and the close icon get separate lambdas over the same onDismiss, each kept
        // in its own slot.
        val dismissAction = remember(onDismiss) { { onDismiss() } }
        val scrimModifier = scrim.clickable(onClick = dismissAction)
        // Bottom-centre alignment anchors the sheet to the bottom edge, with the scrim showing
        // above it.
        Box(scrimModifier, contentAlignment = Alignment.BottomCenter) {
            // The sheet never grows past 420 dp. Longer target lists scroll inside the LazyColumn.
            val sheetSize = modifierCompanion.fillMaxWidth().heightIn(max = 420.dp)
            // sheetRadius is also the close icon's size and the padding of the sheet, so changing
            // it changes all three.
            val sheetRadius = 20f
            // Clip before background, so the sheet color takes the rounded top corners.
            val clipped = sheetSize.clip(RoundedCornerShape(topStart = sheetRadius.dp, topEnd = sheetRadius.dp))
            val sheetBackground = clipped.background(palette.elevatedSheet)
            // The same rounded shape is built again for the border, so the hairline follows the
            // clipped outline.
            val sheetShape = RoundedCornerShape(topStart = sheetRadius.dp, topEnd = sheetRadius.dp)
            val bordered = sheetBackground.border(0.5.dp, palette.dividerHairline, sheetShape)
            // The sheet takes its own clicks, so a tap on it does not reach the scrim.
            val sheetModifier = bordered.clickable(enabled = false) { }.navigationBarsPadding().padding(sheetRadius.dp)
            // 12 dp between the header and the list.
            Column(sheetModifier, Arrangement.spacedBy(12.dp), Alignment.Start) {
                val headerSize = modifierCompanion.fillMaxWidth()
                Row(headerSize, Arrangement.SpaceBetween, Alignment.CenterVertically) {
                    val titleStyle = typography.threadContactTitle
                    Text(
                        "Forward",
                        color = palette.textPrimary,
                        style = titleStyle,
                    )
                    // The close icon uses its own remembered lambda, and it dismisses exactly as
                    // the scrim does.
                    val closeIcon = Icons.getCloseX()
                    val closeSize = modifierCompanion.size(sheetRadius.dp)
                    val closeAction = remember(onDismiss) { { onDismiss() } }
                    Icon(closeIcon, "Close", closeSize.clickable(onClick = closeAction), tint = palette.textSecondary)
                }
                val listSpacing = Arrangement.spacedBy(8.dp)
                // ForwardListContent captures messages, palette, onForward and typography, so all four
                // feed this check.
                val listContent = remember(messages, palette, onForward, typography) {
                    ForwardListContent(messages, palette, onForward, typography)
                }
                // The list receives the remembered builder, so it only gets new content when one
                // of its four inputs changes.
                LazyColumn(verticalArrangement = listSpacing, content = listContent)
            }
        }
    }

    // Full-screen photo viewer: loads the bitmap by media id and applies gesture-driven layer transforms
    @JvmStatic
    @Composable
    fun RepPictureWithGestures(
        photo: MessageContent.Photo,
        onReply: (String) -> ByteArray?,
        onDismiss: () -> Unit,
    ) {
        // Only the tokens are needed, for the loading and caption text. The viewer is always black
        // and white.
        val typography: SocialProTypography = SigaoTheme.currentTokens()
        val mediaId = photo.mediaId
        // mediaId and the producer go to produceState. The result is read below as a nullable
        // Bitmap, and null selects the loading text.
        val bitmapState = produceState<Bitmap?>(null, mediaId) {
            // onReply is called first, with the photo's media id, and its bytes are decoded with 1080.
            value = decodeSampledBitmap(onReply(mediaId), 1080)
        }
        // The three keys below all read the same mediaId.
        val scaleKey = photo.mediaId
        // Scale and both offsets start from 1.0, 0.0 and 0.0. Each is built again from that
        // start value whenever mediaId changes, instead of reusing the stored state.
        val scaleState = remember(scaleKey) { mutableFloatStateOf(1.0f) }
        val offsetXKey = photo.mediaId
        val offsetXState = remember(offsetXKey) { mutableFloatStateOf(0.0f) }
        val offsetYKey = photo.mediaId
        val offsetYState = remember(offsetYKey) { mutableFloatStateOf(0.0f) }
        val modifierCompanion = Modifier
        val black = Color.Black
        val baseModifier = modifierCompanion.fillMaxSize().background(black).statusBarsPadding().navigationBarsPadding()
        val dragKey = photo.mediaId
        // The drag, tap and layer blocks all close over the same three state objects. Each
        // block is rebuilt when any of the three is replaced, so none of them keeps a state object
        // that has been replaced.
        val dragGestures = remember(scaleState, offsetXState, offsetYState) {
            ResultCollectionJob(scaleState, offsetXState, offsetYState)
        }
        // pointerInput is keyed on mediaId, while the detector objects are keyed on the state
        // objects. Both change together because those states are themselves keyed on mediaId.
        val dragModifier = baseModifier.pointerInput(dragKey) { dragGestures.detect(this) }
        val tapKey = photo.mediaId
        val tapGestures = remember(scaleState, offsetXState, offsetYState) {
            SpecCollectionJob(scaleState, offsetXState, offsetYState)
        }
        // Taps are handled in a second pointerInput chained after the drag block, so each detector
        // gets its own block over the same scale and offsets.
        val gestureModifier = dragModifier.pointerInput(tapKey) { tapGestures.detect(this) }
        Box(gestureModifier, contentAlignment = Alignment.TopStart) {
            // Null until the producer assigns a decoded bitmap. It also stays null if decoding
            // gives null, and then the loading text stays up.
            val bitmap = bitmapState.value
            val center = Alignment.Center
            // The image branch applies the layer block built from the shared scale and offsets.
            if (bitmap != null) {
                val imageBitmap = bitmap.asImageBitmap()
                val caption = photo.caption
                // Uses "Photo" whenever the caption is blank. The caption box below runs the
                // same test, so it is drawn only when the caption is also the description.
                val contentDescription = if (caption.isBlank()) "Photo" else caption
                // Fit scales the whole photo into the screen, leaving black bars, before the layer
                // block applies zoom and pan.
                val contentScale = ContentScale.Fit
                val imageModifier = modifierCompanion.align(center).fillMaxSize()
                // Built from the same three states as the gesture objects, so any gesture change
                // shows up in the next drawn frame.
                val layerBlock = remember(scaleState, offsetXState, offsetYState) {
                    zoomLayer(scaleState, offsetXState, offsetYState)
                }
                Image(imageBitmap, contentDescription, imageModifier.graphicsLayer(layerBlock), contentScale = contentScale)
            } else {
                val loadingStyle = typography.messageBubbleBody
                val loadingColor = Color.White.copy(alpha = 0.72f)
                val loadingModifier = modifierCompanion.align(center)
                Text(
                    "Loading photo...",
                    loadingModifier,
                    loadingColor,
                    style = loadingStyle,
                )
            }
            // Close button at the top end: 16 dp inset, 38 dp disc with a faint white fill.
            val closeShape = modifierCompanion.align(Alignment.TopEnd).padding(16.dp).size(38.dp).clip(CircleShape)
            val white = Color.White
            val closeBackground = closeShape.background(white.copy(alpha = 0.14f))
            // Remembered per onDismiss, so the click modifier keeps the same lambda across
            // recompositions.
            val dismissAction = remember(onDismiss) { { onDismiss() } }
            val closeClickable = closeBackground.clickable(onClick = dismissAction)
            val closeIcon = Icons.getCloseX()
            // iconSize is also the caption box's horizontal padding, next to 14 vertically, so
            // resizing the icon changes that box too.
            val iconSize = 20f
            Box(closeClickable, contentAlignment = center) {
                Icon(
                    closeIcon,
                    "Close photo",
                    modifierCompanion.size(iconSize.dp),
                    white,
                )
            }
            // The caption band is drawn last, over the photo at the bottom, with a 62 % black
            // background for contrast.
            if (!photo.caption.isBlank()) {
                val captionAnchor = modifierCompanion.align(Alignment.BottomCenter)
                val captionWidth = captionAnchor.fillMaxWidth()
                val captionBox = captionWidth.background(Color.Black.copy(alpha = 0.62f)).padding(horizontal = iconSize.dp, vertical = 14.dp)
                Box(captionBox, contentAlignment = Alignment.TopStart) {
                    Text(
                        photo.caption,
                        color = white,
                        style = typography.threadPresenceSubline,
                    )
                }
            }
        }
    }

    /**
     * Full-screen details page for one conversation: header avatar and title, an encryption badge,
     * quick actions, then grouped cards for theme, quick reaction, pinned message, search,
     * disappearing timer, safety number, report, block and delete. Every change leaves through a
     * callback. The page keeps only three expand flags and the report text, and these reset when
     * the page leaves composition.
     */
    @JvmStatic
    @Composable
    fun ConversationDetailsContent(
        summary: ConversationSummary,
        safetyNumber: String,
        preset: ChatThemePreset,
        accent: Color,
        spec: Studio3dEmojiSpec,
        message: ThreadMessage?,
        onBack: () -> Unit,
        onAudioCall: () -> Unit,
        onVideoCall: () -> Unit,
        onToggleMute: () -> Unit,
        onSearch: () -> Unit,
        onThemePick: () -> Unit,
        onQuickReactionSelected: (Studio3dEmojiSpec) -> Unit,
        onPinnedMessages: () -> Unit,
        onDisappearing: (Int) -> Unit,
        onEncryption: () -> Unit,
        onReport: (String) -> Unit,
        onBlock: () -> Unit,
        onDelete: () -> Unit,
    ) {
        val palette = SigaoTheme.currentPalette()
        val tokens = SigaoTheme.currentTokens()
        var reactionPickerExpanded by remember { mutableStateOf(false) }
        var encryptionExpanded by remember { mutableStateOf(false) }
        var reportExpanded by remember { mutableStateOf(false) }
        // Up to four flagship reactions plus the thumbs-up spec, so at most five options. The list
        // is built once per time the page enters composition.
        val reactionOptions = remember {
            val catalog = SigaoSocialProSeedCatalog
            val thumbsUp = listOf(catalog.messengerThumbsUpSpec)
            catalog.flagship3dReactions.take(4) + thumbsUp
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(palette.canvas)
                .statusBarsPadding()
                .navigationBarsPadding(),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier.size(36.dp).clip(CircleShape).clickable { onBack() },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(AppIcons.Back, "Back", Modifier.size(24.dp), tint = palette.textPrimary)
                }
            }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 4.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // 84 dp avatars. Groups get the dual avatar without an online flag, and one-to-one
                // threads pass isOnline and the avatar URL.
                if (summary.isGroup) {
                    DualPortraitAvatar(
                        summary.portraitPalette,
                        PortraitPalette.SLATE_CYAN,
                        sizeDp = 84f,
                        label = summary.title,
                    )
                } else {
                    PortraitAvatar(
                        summary.portraitPalette,
                        84f,
                        isOnline = summary.isOnline,
                        avatarUrl = summary.avatarUrl,
                        fallbackLabel = summary.title,
                    )
                }
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        text = summary.title,
                        color = palette.textPrimary,
                        textAlign = TextAlign.Center,
                        style = tokens.brandWordmark.copy(fontSize = 22.sp, lineHeight = 26.sp),
                    )
                    // A blank handle is hidden. Otherwise "@" is added only when missing, so
                    // "handle" reads "@handle" and "@handle" is left as it is.
                    if (!summary.peerHandle.isBlank()) {
                        Spacer(modifier = Modifier.height(2.dp))
                        Text(
                            text = if (summary.peerHandle.startsWith("@")) {
                                summary.peerHandle
                            } else {
                                "@${summary.peerHandle}"
                            },
                            color = palette.textSecondary,
                            style = tokens.threadPresenceSubline,
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    Row(
                        modifier = Modifier
                            .height(28.dp)
                            .clip(RoundedCornerShape(14.dp))
                            .background(palette.secondaryCapsule)
                            .padding(horizontal = 12.dp),
                        horizontalArrangement = Arrangement.spacedBy(5.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(AppIcons.Lock, null, Modifier.size(12.dp), tint = palette.textSecondary)
                        // The badge text comes from a string resource, so translations apply to
                        // it.
                        Text(
                            text = stringResource(R.string.end_to_end_encrypted),
                            color = palette.textSecondary,
                            style = tokens.inboxSnippetRead,
                        )
                    }
                }
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                ) {
                    // Call actions appear only for one-to-one threads. The mute label follows
                    // isMuted.
                    if (!summary.isGroup) {
                        LabelledAction(AppIcons.Call, "Audio", onAudioCall)
                        LabelledAction(AppIcons.Videocam, "Video", onVideoCall)
                    }
                    LabelledAction(AppIcons.Bell, if (summary.isMuted) "Unmute" else "Mute", onToggleMute)
                    LabelledAction(AppIcons.Search, "Search", onSearch)
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(palette.groupedSettingsCard),
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onThemePick() }
                            .padding(horizontal = 16.dp, vertical = 13.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The swatch always uses all three preset stops and the raw preset colors,
                        // without the dark-mode monochrome gray used for the conversation's brush.
                        Box(
                            modifier = Modifier
                                .size(24.dp)
                                .clip(CircleShape)
                                .background(
                                    Brush.linearGradient(
                                        listOf(
                                            Color(preset.startHex),
                                            Color(preset.midHex),
                                            Color(preset.endHex),
                                        ),
                                    ),
                                ),
                        )
                        Spacer(modifier = Modifier.width(14.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            Text(text = "Theme", color = palette.textPrimary, style = tokens.inboxContactRead)
                            Text(text = preset.displayName, color = palette.textSecondary, style = tokens.inboxSnippetRead)
                        }
                        Icon(AppIcons.ChevronRight, null, Modifier.size(18.dp), tint = palette.textSecondary)
                    }
                    HorizontalDivider(thickness = SigaoTheme.hairline, color = palette.dividerHairline)
                    // Tapping the quick-reaction row toggles the inline picker.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { reactionPickerExpanded = !reactionPickerExpanded }
                            .padding(horizontal = 16.dp, vertical = 13.dp),
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The thumbs-up reaction is drawn as a tinted vector, the others as 3D emoji
                            if (spec.codepointHex.equals("1f44d", ignoreCase = true)) {
                                Icon(AppIcons.ThumbUp, null, Modifier.size(22.dp), tint = accent)
                            } else {
                                RemoteMediaBox(
                                    Color(spec.primaryTintHex),
                                    Color(spec.secondaryTintHex),
                                    spec.fluent3dWebpUrl,
                                    sizeDp = 22f,
                                )
                            }
                            Spacer(modifier = Modifier.width(14.dp))
                            Column(modifier = Modifier.weight(1f)) {
                                Text(text = "Quick reaction", color = palette.textPrimary, style = tokens.inboxContactRead)
                                Text(text = spec.title, color = palette.textSecondary, style = tokens.inboxSnippetRead)
                            }
                            Icon(AppIcons.ChevronRight, null, Modifier.size(18.dp), tint = palette.textSecondary)
                        }
                        AnimatedVisibility(visible = reactionPickerExpanded) {
                            Row(
                                modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                                horizontalArrangement = Arrangement.SpaceEvenly,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                for (option in reactionOptions) {
                                    // The current choice is marked by comparing codepoints
                                    // case-insensitively, not by object identity.
                                    val isCurrent = option.codepointHex.equals(spec.codepointHex, ignoreCase = true)
                                    Box(
                                        modifier = Modifier
                                            .size(40.dp)
                                            .clip(CircleShape)
                                            .background(if (isCurrent) palette.secondaryCapsule else Color.Transparent)
                                            .clickable {
                                                // Picking reports the option and collapses the
                                                // picker. The page itself stays open.
                                                onQuickReactionSelected(option)
                                                reactionPickerExpanded = false
                                            },
                                        contentAlignment = Alignment.Center,
                                    ) {
                                        if (option.codepointHex.equals("1f44d", ignoreCase = true)) {
                                            Icon(AppIcons.ThumbUp, null, Modifier.size(24.dp), tint = accent)
                                        } else {
                                            RemoteMediaBox(
                                                Color(option.primaryTintHex),
                                                Color(option.secondaryTintHex),
                                                option.fluent3dWebpUrl,
                                                sizeDp = 24f,
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(palette.groupedSettingsCard),
                ) {
                    // Clickable only when a pinned message exists. renderConversation then closes
                    // the page and scrolls to it.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(enabled = message != null) { onPinnedMessages() }
                            .padding(horizontal = 16.dp, vertical = 13.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(AppIcons.Pin, null, Modifier.size(20.dp), tint = palette.textPrimary)
                        Spacer(modifier = Modifier.width(14.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            Text(text = "Pinned messages", color = palette.textPrimary, style = tokens.inboxContactRead)
                            // Preview of the pinned content through ChatComponents.previewText, or
                            // "None".
                            Text(
                                text = if (message != null) previewText(message.content) else "None",
                                color = palette.textSecondary,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = tokens.inboxSnippetRead,
                            )
                        }
                        Icon(AppIcons.ChevronRight, null, Modifier.size(18.dp), tint = palette.textSecondary)
                    }
                    HorizontalDivider(thickness = SigaoTheme.hairline, color = palette.dividerHairline)
                    // Same onSearch as the quick action, which in renderConversation closes the
                    // page and opens the search bar.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onSearch() }
                            .padding(horizontal = 16.dp, vertical = 13.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(AppIcons.Search, null, Modifier.size(20.dp), tint = palette.textPrimary)
                        Spacer(modifier = Modifier.width(14.dp))
                        Text(
                            text = "Search in conversation",
                            modifier = Modifier.weight(1f),
                            color = palette.textPrimary,
                            style = tokens.inboxContactRead,
                        )
                        Icon(AppIcons.ChevronRight, null, Modifier.size(18.dp), tint = palette.textSecondary)
                    }
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(palette.groupedSettingsCard),
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 13.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(AppIcons.Timer, null, Modifier.size(20.dp), tint = palette.textPrimary)
                            Spacer(modifier = Modifier.width(14.dp))
                            Column(modifier = Modifier.weight(1f)) {
                                Text(
                                    text = "Disappearing messages",
                                    color = palette.textPrimary,
                                    style = tokens.inboxContactRead,
                                )
                                // Any positive timer up to 172 800 s (48 h) reads "24 hours" and
                                // anything longer reads "7 days": 3 600 s gives 24 hours and 259
                                // 200 s gives 7 days.
                                val timerLabel = when {
                                    summary.disappearingTimerSeconds > 172_800 -> "7 days"
                                    summary.disappearingTimerSeconds > 0 -> "24 hours"
                                    else -> "Off"
                                }
                                Text(text = timerLabel, color = palette.textSecondary, style = tokens.inboxSnippetRead)
                            }
                        }
                        // Values sent as seconds: 86 400 is 24 h and 604 800 is 7 days.
                        val timerOptions = listOf(0 to "Off", 86_400 to "24h", 604_800 to "7d")
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(34.dp)
                                .clip(RoundedCornerShape(17.dp))
                                .background(palette.secondaryCapsule)
                                .padding(3.dp),
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                        ) {
                            for ((seconds, label) in timerOptions) {
                                // Each option covers a range of the current timer value
                                val selected = when (seconds) {
                                    0 -> summary.disappearingTimerSeconds <= 0
                                    86_400 -> summary.disappearingTimerSeconds in 1..172_800
                                    else -> summary.disappearingTimerSeconds > 172_800
                                }
                                // The selected segment gets the canvas color as a thumb. A tap
                                // always sends the option's exact seconds, even when the current
                                // value only falls within that option's range.
                                Box(
                                    modifier = Modifier
                                        .weight(1f)
                                        .fillMaxSize()
                                        .clip(RoundedCornerShape(14.dp))
                                        .background(if (selected) palette.canvas else Color.Transparent)
                                        .clickable { onDisappearing(seconds) },
                                    contentAlignment = Alignment.Center,
                                ) {
                                    Text(
                                        text = label,
                                        color = if (selected) palette.textPrimary else palette.textSecondary,
                                        style = tokens.filterPillLabel.copy(
                                            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                                        ),
                                    )
                                }
                            }
                        }
                    }
                    // The verification card is shown only with a non-blank safety number. The
                    // caller passes an empty string when there is none.
                    if (!safetyNumber.isBlank()) {
                        HorizontalDivider(thickness = SigaoTheme.hairline, color = palette.dividerHairline)
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { encryptionExpanded = !encryptionExpanded }
                                .padding(horizontal = 16.dp, vertical = 13.dp),
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Icon(AppIcons.Lock, null, Modifier.size(20.dp), tint = palette.textPrimary)
                                Spacer(modifier = Modifier.width(14.dp))
                                Column(modifier = Modifier.weight(1f)) {
                                    Text(
                                        text = "Verify end-to-end encryption",
                                        color = palette.textPrimary,
                                        style = tokens.inboxContactRead,
                                    )
                                    Text(
                                        text = "Compare 60-digit safety number",
                                        color = palette.textSecondary,
                                        style = tokens.inboxSnippetRead,
                                    )
                                }
                                Icon(AppIcons.ChevronRight, null, Modifier.size(18.dp), tint = palette.textSecondary)
                            }
                            AnimatedVisibility(visible = encryptionExpanded) {
                                Column(
                                    modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
                                    verticalArrangement = Arrangement.spacedBy(8.dp),
                                ) {
                                    // The safety number is shown as given, with no grouping or
                                    // formatting.
                                    Text(text = safetyNumber, color = palette.textPrimary, style = tokens.inboxSnippetRead)
                                    Text(
                                        text = "Mark as verified",
                                        color = palette.textPrimary,
                                        style = tokens.inboxContactRead,
                                        modifier = Modifier.clickable { onEncryption() },
                                    )
                                }
                            }
                        }
                    }
                    HorizontalDivider(thickness = SigaoTheme.hairline, color = palette.dividerHairline)
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { reportExpanded = !reportExpanded }
                            .padding(horizontal = 16.dp, vertical = 13.dp),
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(AppIcons.Flag, null, Modifier.size(20.dp), tint = palette.textPrimary)
                            Spacer(modifier = Modifier.width(14.dp))
                            Text(
                                text = "Report",
                                modifier = Modifier.weight(1f),
                                color = palette.textPrimary,
                                style = tokens.inboxContactRead,
                            )
                            Icon(AppIcons.ChevronRight, null, Modifier.size(18.dp), tint = palette.textSecondary)
                        }
                        AnimatedVisibility(visible = reportExpanded) {
                            // Remembered inside the expanding section, so typed details are lost
                            // once the section collapses and leaves composition.
                            var reportDetails by remember { mutableStateOf("") }
                            Column(
                                modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
                                verticalArrangement = Arrangement.spacedBy(8.dp),
                            ) {
                                OutlinedTextField(
                                    value = reportDetails,
                                    onValueChange = { reportDetails = it },
                                    modifier = Modifier.fillMaxWidth(),
                                    textStyle = tokens.inboxSnippetRead,
                                )
                                // Sends whatever text is present, including an empty string.
                                // renderConversation then closes the page and flashes "Reported".
                                Text(
                                    text = "Send report",
                                    color = palette.danger,
                                    style = tokens.inboxContactRead,
                                    modifier = Modifier.clickable { onReport(reportDetails) },
                                )
                            }
                        }
                    }
                    // Block is offered only for one-to-one threads.
                    if (!summary.isGroup) {
                        HorizontalDivider(thickness = SigaoTheme.hairline, color = palette.dividerHairline)
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { onBlock() }
                                .padding(horizontal = 16.dp, vertical = 13.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(AppIcons.Block, null, Modifier.size(20.dp), tint = palette.danger)
                            Spacer(modifier = Modifier.width(14.dp))
                            Text(text = "Block", color = palette.danger, style = tokens.inboxContactRead)
                        }
                    }
                    HorizontalDivider(thickness = SigaoTheme.hairline, color = palette.dividerHairline)
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onDelete() }
                            .padding(horizontal = 16.dp, vertical = 13.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(AppIcons.Delete, null, Modifier.size(20.dp), tint = palette.danger)
                        Spacer(modifier = Modifier.width(14.dp))
                        Text(text = "Delete chat", color = palette.danger, style = tokens.inboxContactRead)
                    }
                }
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }

    // Draws the view-once photo screen: the picked photo, a cancel button, the caption
    // field (hidden while view once is on), the view-once toggle and the send button.
    @JvmStatic
    @Composable
    fun viewOnceContent(controller: PendingPhotoAttachment, brush: Brush, bubbleColor: Color, onCancel: () -> Unit, onSend: (Boolean, String) -> Unit) {
        // Only the tokens are read. The screen is drawn on black with white content whatever the
        // palette.
        val t = SigaoTheme.currentTokens()
        // A new photo producer is made only for a different controller, so the photo source
        // stays bound to the controller it was built from.
        val value = produceState<Bitmap?>(null, controller) { value = decodeSampledBitmap(controller.jpegBytes, 1280) }
        // View-once state is seeded from controller.sendAsViewOnceDefault and replaced only when the
        // controller changes. Until then, toggles made on screen are kept.
        val viewOnce = remember(controller) { mutableStateOf(controller.sendAsViewOnceDefault) }
        // Not keyed on the controller, so caption text typed for one photo is kept if a new
        // controller arrives while this screen stays composed.
        val captionText = remember { mutableStateOf("") }

        val modifier = Modifier
        // Applies the status bar, navigation bar and IME insets, so the caption field and the
        // buttons rise above the keyboard.
        val fillMaxSize = modifier.fillMaxSize().background(Color.Black).statusBarsPadding().navigationBarsPadding().imePadding()
        // Used for the outer padding, the caption field's side padding and the toggle icon size.
        val f16 = 16f
        val padded = fillMaxSize.padding(f16.dp)
        Box(padded, contentAlignment = Alignment.TopStart) {
            val pickedPhotoBitmap: Bitmap? = value.value
            val topCenter = Alignment.Center
            // The photo is drawn only once decoded. Until then the screen shows only the black
            // background and the controls.
            if (pickedPhotoBitmap != null) {
                val canvas = pickedPhotoBitmap.asImageBitmap()
                val contentScale = ContentScale.Fit
                // Fit within a height of at most 520 dp, with 18 dp corners. The image is centred
                // in the padded box.
                Image(canvas, "Selected photo",
                        modifier.align(topCenter).fillMaxWidth().heightIn(max = 520.dp).clip(RoundedCornerShape(18.dp)), contentScale = contentScale)
            }

            val e2 = modifier.align(Alignment.TopEnd)
            // 38 dp is also the height of the toggle and send pills below, which keeps the
            // controls the same height.
            val buttonSize = 38f
            val clipped = e2.size(buttonSize.dp).clip(CircleShape)
            val contentColor = Color.White
            val b3 = clipped.background(contentColor.copy(alpha = 0.14f))
            // The remembered cancel action keeps wrapping the latest onCancel.
            val cancelAction = remember(onCancel) { { onCancel() } }
            val cancelButton = b3.clickable(onClick = cancelAction)
            Box(cancelButton, contentAlignment = topCenter) {
                Icon(Icons.getCloseX(), "Cancel", modifier.size(20.dp), contentColor)
            }

            val e3 = modifier.align(Alignment.BottomCenter).fillMaxWidth()
            Column(e3, Arrangement.spacedBy(10.dp), Alignment.Start) {
                // The caption field is only shown while view once is off.
                if (!isViewOnce(viewOnce)) {
                    val fieldShape = modifier.fillMaxWidth().height(42.dp).clip(RoundedCornerShape(21.dp))
                    // The same fill as the view-once toggle in its off state.
                    val fieldModifier = fieldShape.background(Color(4281348144L)).padding(horizontal = f16.dp)
                    Box(fieldModifier, contentAlignment = Alignment.CenterStart) {
                        val caption = captionText.value
                        val h = t.messageBubbleBody.copy(color = contentColor)
                        val cursorBrush = SolidColor(bubbleColor)
                        val fillMaxWidth = modifier.fillMaxWidth()
                        // Remembered once, which is enough because captionText is the same state
                        // object for the whole life of this composable.
                        val stateSetter = remember { { text: String -> captionText.value = text } }
                        BasicTextField(caption, stateSetter, fillMaxWidth, textStyle = h, singleLine = true, cursorBrush = cursorBrush,
                                decorationBox = { inner -> CaptionPlaceholder(t, captionText, 0)(inner) })
                    }
                }

                val rowModifier = modifier.fillMaxWidth()
                val spaceBetween = Arrangement.SpaceBetween
                val centerVertically = Alignment.CenterVertically
                Row(rowModifier, spaceBetween, centerVertically) {
                    val toggleHeight = modifier.height(buttonSize.dp)
                    // 19 dp is half of the 38 dp height, so the toggle and send button are full
                    // pills.
                    val pillRadius = 19f
                    val toggleClip = toggleHeight.clip(RoundedCornerShape(pillRadius.dp))
                    // The fill is white while view once is on, and the icon and label turn black
                    // to stay readable on it.
                    val toggleBackground = toggleClip.background(if (viewOnce.value) contentColor
                            else Color(4281348144L))
                    // Keyed on the holder. It flips the state by reading through isViewOnce and
                    // writing the opposite.
                    val toggleAction = remember(viewOnce) { { viewOnce.value = !isViewOnce(viewOnce) } }
                    val toggleModifier = toggleBackground.clickable(onClick = toggleAction).padding(horizontal = 14.dp)
                    Row(toggleModifier, Arrangement.spacedBy(8.dp), centerVertically) {
                        val viewOnceIcon = AppIcons.ViewOnce
                        // Black is used while view once is on and contentColor while it is off, matching
                        // the label colour below.
                        val iconTint = if (viewOnce.value) Color.Black else contentColor
                        Icon(viewOnceIcon, null, modifier.size(f16.dp), iconTint)
                        val label = if (viewOnce.value) "View once: On" else "View once: Off"
                        val labelStyle = t.filterPillLabel
                        Text(label, color = if (viewOnce.value) Color.Black else contentColor, style = labelStyle)
                    }

                    // The send pill uses the theme brush and is clipped to the same pill radius as
                    // the toggle.
                    val sendBackground = modifier.height(buttonSize.dp).clip(RoundedCornerShape(pillRadius.dp)).background(brush)
                    // Rebuilt when onSend changes or when a new viewOnce state object is in use.
                    // captionText never needs checking because its state object is created once and kept.
                    val sendAction = remember(onSend, viewOnce) { { onSend(viewOnce.value, captionText.value.trim()) } }
                    // Sends with a haptic tap. A caption the user typed before turning view once
                    // on is still passed, trimmed.
                    val sendButton = sendBackground.clickableCard(haptic = true, onClick = sendAction).padding(horizontal = 18.dp)
                    Row(sendButton, Arrangement.spacedBy(6.dp), centerVertically) {
                        Text("Send", color = contentColor, style = t.filterPillLabel)
                        Icon(AppIcons.Send, null, modifier.size(15.dp), contentColor)
                    }
                }
            }
        }
    }

    /**
     * Plain read of the holder. Inside composition it subscribes the caller to changes.
     */
    @JvmStatic
    fun isViewOnce(state: MutableState<Boolean>): Boolean = state.value

    /**
     * Fixed 276 dp sheet: a handle, a three-tab row, a search field and one grid per tab. The
     * query filters reactions and stickers here, while GIFs arrive already searched through the
     * gifs parameter. Every selection goes straight to the matching callback, and the caller
     * closes the sheet.
     */
    @JvmStatic
    @Composable
    fun ExpressionSheetContent(
        tab: ExpressionSheetTab,
        query: String,
        gifs: List<KlipyProxiedGifSpec>,
        accentColor: Color,
        onTabSelected: (ExpressionSheetTab) -> Unit,
        onQueryChange: (String) -> Unit,
        onReactionSelected: (Studio3dEmojiSpec) -> Unit,
        onStickerSelected: (CustomVectorStickerSpec) -> Unit,
        onGifSelected: (KlipyProxiedGifSpec) -> Unit,
    ) {
        val palette = SigaoTheme.currentPalette()
        val typography = SigaoTheme.currentTokens()

        // The height is fixed, so each grid scrolls inside whatever space remains below the search
        // field.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(276.dp)
                .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                .background(palette.elevatedSheet)
                .border(0.5.dp, palette.dividerHairline, RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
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
            Spacer(Modifier.height(10.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(34.dp)
                    .clip(RoundedCornerShape(17.dp))
                    .background(palette.secondaryCapsule)
                    .padding(3.dp)
            ) {
                // Dark label on light accents, white label otherwise
                val textTopForNeutralHairline = if (accentColor.luminance() > 0.6F) {
                    // Luminance above 0.6 gets near-black text. The white accent used in dark
                    // monochrome has luminance 1, so it takes this branch.
                    Color(0xFF050505)
                } else {
                    Color.White
                }
                // The tab order is the enum's declaration order, and each tab takes an equal share
                // of the width.
                for (tab10 in ExpressionSheetTab.entries) {
                    val isSel = tab10 == tab
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(28.dp)
                            .clip(RoundedCornerShape(14.dp))
                            .background(if (isSel) accentColor else Color.Transparent)
                            .clickable { onTabSelected(tab10) },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = tab10.label,
                            color = if (isSel) textTopForNeutralHairline else palette.textSecondary,
                            style = typography.filterPillLabel.copy(fontSize = 12.sp)
                        )
                    }
                }
            }
            Spacer(Modifier.height(8.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(34.dp)
                    .clip(RoundedCornerShape(17.dp))
                    .background(palette.secondaryCapsule)
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The search row is shared by all three tabs. Its placeholder comes from
                // ExpressionSearchPlaceholder, which is given the query and the tab.
                Icon(
                    Icons.getSearchMagnifier(), null,
                    modifier = Modifier.size(14.dp),
                    tint = palette.textSecondary
                )
                Spacer(Modifier.width(8.dp))
                // onQueryChange is passed straight through. renderConversation stores the text and
                // also starts a GIF search with it.
                BasicTextField(
                    value = query,
                    onValueChange = onQueryChange,
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = typography.viewOnceSubtitle.copy(color = palette.textPrimary),
                    singleLine = true,
                    cursorBrush = SolidColor(accentColor),
                    decorationBox = { inner ->
                        ExpressionSearchPlaceholder(
                            query,
                            tab,
                            palette,
                            typography
                        )(inner)
                    }
                )
            }
            Spacer(Modifier.height(10.dp))
            when (tab) {
                ExpressionSheetTab.REACTIONS_3D -> {
                    // Recomputed only when the query changes. Titles are lower-cased before
                    // matching, while the keywords are compared as stored against the lowered
                    // query.
                    val remembered = remember(query) {
                        val q = query.trim().lowercase()
                        // The flagship reactions already lead with the thumbs-up spec, so it is
                        // the first cell when unfiltered.
                        val all = SigaoSocialProSeedCatalog.flagship3dReactions
                        if (q.isEmpty()) all else all.filter {
                            it.title.lowercase()
                                .contains(q) || it.tagalogKeywords.any { k ->
                                k.contains(
                                    q
                                )
                            }
                        }
                    }
                    // Four fixed columns. The content builder is remembered on the filtered list,
                    // the callback and the three theme values it draws with.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(4),
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        content = remember(remembered, onReactionSelected, accentColor, typography, palette) {
                            GridContent(remembered, onReactionSelected, accentColor, typography, palette)
                        }
                    )
                }
                ExpressionSheetTab.STICKERS -> {
                    // Stickers match on the headline or, when present, the subline, both
                    // lower-cased. A null subline never matches.
                    val remembered = remember(query) {
                        val q = query.trim().lowercase()
                        if (q.isEmpty()) SigaoSocialProSeedCatalog.customArchitecturalStickers else
                            SigaoSocialProSeedCatalog.customArchitecturalStickers.filter {
                                it.headline.lowercase()
                                    .contains(q) || (it.subline?.lowercase()?.contains(q) ?: false)
                            }
                    }
                    // Two columns, built by GridItemsBuilder with 0, where the GIF grid uses 1.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        content = remember(remembered, onStickerSelected) {
                            GridItemsBuilder(remembered, onStickerSelected, 0)
                        }
                    )
                }
                // The GIFs are not filtered here. The list is whatever the caller last got back
                // for the query, so a new search updates this grid when gifs changes.
                ExpressionSheetTab.GIFS -> LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    content = remember(gifs, onGifSelected) {
                        GridItemsBuilder(gifs, onGifSelected, 1)
                    }
                )
            }
        }
    }
}
