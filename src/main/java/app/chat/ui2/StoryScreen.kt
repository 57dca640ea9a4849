/*
 * Renders a full-screen story viewer with a bottom composer sheet in Jetpack Compose. storyViewer
 * keeps every piece of viewer and form state in remembered holders. It hands those same State
 * objects, not their values, to the helper functions for the lyric loop, the timer, the gestures,
 * the reply send and the publish action, so the helpers and the UI read and write one shared
 * index, pause flag, lyric index, progress value and set of form fields. Story media comes from
 * loadMediaBytes and picked photos come from the system content picker; both are decoded to
 * bitmaps inside produceState. storyInputField is a small dark text field that the composer's
 * music inputs reuse.
 */
package app.chat.ui2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.render.PortraitAvatar
import app.chat.components.HorizonBackground
import app.chat.components.MusicNoteBadge
import icons.AppIcons.Add as AddIcon
import icons.AppIcons.Close as CloseIcon
import icons.AppIcons.Delete as DeleteIcon
import icons.AppIcons.Heart as HeartIcon
import icons.AppIcons.Music as MusicIcon
import icons.AppIcons.Pause as PauseIcon
import icons.AppIcons.Photo as PhotoIcon
import icons.AppIcons.Play as PlayIcon
import icons.AppIcons.Send as SendIcon
import app.ui.call.clickableCard as pressClickable
import app.chat.theme.SigaoTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import win.sigao.app.data.StoryItem
import win.sigao.app.data.SyncedLyricLine

/**
 * Shared easing for the lyric alpha and scale tweens. With these control points the curve is an
 * ease-out: it rises steeply at the start and settles slowly into the end value.
 */
val lyricEasing = CubicBezierEasing(0.22f, 1.0f, 0.36f, 1.0f)

/**
 * Dark rounded text field used for the song title and the lyrics in the composer. height is in dp
 * and fixes the size of the box, so a multi-line field does not grow past it. singleLine also sets
 * the alignment: one-line text is centred vertically and multi-line text is pinned to the top.
 */
@Composable
fun storyInputField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    singleLine: Boolean,
    height: Int = 44,
) {
    val typography = SigaoTheme.currentTokens()
    val fieldShape = RoundedCornerShape(12.dp)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(height.dp)
            .clip(fieldShape)
            .background(Color(0xFF303030))
            .border(0.5.dp, Color(0xFF2F3031), fieldShape)
            .padding(horizontal = 14.dp, vertical = 10.dp),
        contentAlignment = if (singleLine) Alignment.CenterStart else Alignment.TopStart,
    ) {
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            textStyle = typography.messageBubbleBody.copy(color = Color.White),
            singleLine = singleLine,
            cursorBrush = SolidColor(Color(0xFF0866FF)),
            decorationBox = { innerTextField ->
                Box {
                    // The placeholder shows only while the value is empty. It shares a Box with
                    // innerTextField, so the cursor is drawn over the placeholder rather than
                    // beside it.
                    if (value.isEmpty()) {
                        Text(placeholder, color = Color(0xFF8A8D91), style = typography.messageBubbleBody)
                    }
                    innerTextField()
                }
            },
        )
    }
}

/**
 * Full-screen story viewer with a composer sheet. onSendStoryReply takes authorId, authorName and
 * text. onPublishStory takes song title, lyric lines, image bytes, caption and seed. onStoryShown
 * gets the id of each story as it comes on screen.
 */
@Composable
fun storyViewer(
    stories: List<StoryItem>,
    initialIndex: Int,
    loadMediaBytes: (String) -> ByteArray?,
    onSendStoryReply: (String, String, String) -> Unit,
    onPublishStory: (String, List<SyncedLyricLine>, ByteArray?, String, Int) -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    currentUserId: String,
    onDeleteStory: (String) -> Unit,
    openComposer: Boolean,
    onStoryShown: (String) -> Unit = {},
) {
    val typography = SigaoTheme.currentTokens()
    // Used only by the photo picker callback, to open an input stream for the returned content
    // URI.
    val context = LocalContext.current
    // Scope tied to this composition; the photo read launched from it is cancelled if the viewer
    // leaves composition.
    val scope = rememberCoroutineScope()
    // Keyed on stories.isEmpty(), so a list that becomes non-empty resets the index to initialIndex
    // clamped into range. An empty list gives 0, which getOrNull below turns into a null story.
    val currentIndexState = remember(initialIndex, stories.isEmpty()) {
        // Example: initialIndex 7 with 3 stories gives index 2, and -1 gives 0.
        mutableIntStateOf(if (stories.isEmpty()) 0 else initialIndex.coerceIn(0, stories.lastIndex))
    }
    var currentIndex by currentIndexState
    // Clamped again because the index state is not recreated when a non-empty list shrinks. For
    // example, index 3 with two stories left reads story 1. With an empty list the upper bound
    // becomes 0, and getOrNull then returns null.
    val currentStory = stories.getOrNull(currentIndex.coerceIn(0, (stories.size - 1).coerceAtLeast(0)))
    // Not keyed, so a pause carries over when the viewer moves to another story and lasts until
    // something toggles it back.
    val pausedState = remember { mutableStateOf(false) }
    var paused by pausedState
    // Starts open when there is nothing to view or when the caller asks for the composer. A change
    // to either key recreates the flag by that rule, which drops any open or close the user made
    // by hand.
    val composerOpenState = remember(stories.isEmpty(), openComposer) { mutableStateOf(stories.isEmpty() || openComposer) }
    var composerOpen by composerOpenState
    // Keyed on the story id, so each newly shown story starts on its first lyric line.
    val activeLyricIndexState = remember(currentStory?.storyId) { mutableIntStateOf(0) }
    var activeLyricIndex by activeLyricIndexState
    // Also keyed on the story id. It holds the 0..1 fill for stories without lyrics, is written by
    // the timer effect and is read by the progress segments.
    val progressState = remember(currentStory?.storyId) { mutableFloatStateOf(0f) }
    val progress by progressState
    // The reply draft and all composer fields are remembered without keys. They survive story
    // changes, and closing the composer keeps what was typed.
    val replyTextState = remember { mutableStateOf("") }
    var replyText by replyTextState
    val musicTitleState = remember { mutableStateOf("") }
    var musicTitle by musicTitleState
    val captionState = remember { mutableStateOf("") }
    var caption by captionState
    val musicLyricsState = remember { mutableStateOf("") }
    var musicLyrics by musicLyricsState
    val pickedImageBytesState = remember { mutableStateOf<ByteArray?>(null) }
    var pickedImageBytes by pickedImageBytesState
    // Seed 1 matches the first gradient preset, so that preset starts selected. When the list is
    // empty, the same seed also paints the background behind the header.
    val horizonSeedState = remember { mutableIntStateOf(1) }
    var horizonSeed by horizonSeedState
    // Hiding the music inputs only collapses them. Typed title and lyrics are kept and still count
    // toward canShare.
    val showMusicState = remember { mutableStateOf(false) }
    var showMusic by showMusicState

    // A cancelled pick delivers a null uri and keeps the current photo. The read runs on the IO
    // dispatcher. A thrown error, or a provider that returns no stream, stores null and so drops
    // any photo picked earlier.
    val photoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            scope.launch(Dispatchers.IO) {
                pickedImageBytes = runCatching {
                    context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                }.getOrNull()
            }
        }
    }

    // The load restarts each time the shown story's media id changes. The value starts as null, so
    // the horizon background is drawn until a bitmap is produced. Bytes that BitmapFactory cannot
    // decode also give null.
    val storyBitmap by produceState<Bitmap?>(null, currentStory?.mediaId) {
        storyBitmapLoader(currentStory, { mediaId ->
            loadMediaBytes(mediaId)?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        }, this)
    }
    // Re-decodes whenever the picked byte array changes. Null bytes, or bytes BitmapFactory cannot
    // decode, leave the photo icon in the picker tile.
    val pickedBitmap by produceState<Bitmap?>(null, pickedImageBytes) {
        value = pickedImageBytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
    }

    // The story on screen counts as seen.
    LaunchedEffect(currentStory?.storyId) { currentStory?.let { onStoryShown(it.storyId) } }

    // Steps through the lyric lines of a story, then moves on to the next story. The loop reads
    // activeLyricIndex from state on every step, and holds while paused or while the composer is
    // open. Resuming after a pause, or after a tap on a lyric line, carries on from the current line.
    LaunchedEffect(currentStory?.storyId, currentIndexState, stories.size) {
        // The keys restart this loop when the story id or the list size changes. The index states
        // go in as objects, so the coroutine reads and writes the live index itself instead of a
        // captured value.
        LyricsScrollCoroutine(currentStory, stories, onClose, pausedState, composerOpenState, activeLyricIndexState, currentIndexState)(this)
    }

    // Stories without lyrics advance on a plain timer. Each step adds 0.01 every 50 ms, so a story
    // without lyrics lasts 100 steps, about 5 s. A resume starts from the saved progress.
    LaunchedEffect(currentStory?.storyId, currentIndexState, stories.size) {
        // Gets the same pause and composer flags as the lyric loop, so the header's pause button
        // and the composer hold both effects alike.
        LyricsAdvanceCoroutine(currentStory, stories, onClose, progressState, pausedState, composerOpenState, currentIndexState, activeLyricIndexState)(this)
    }

    // Children are stacked in drawing order: media or background, the touch layer, the header, the
    // lyrics, the reply row and the composer sheet. Later children draw on top and are hit-tested
    // first.
    Box(modifier.fillMaxSize().background(Color.Black)) {
        if (currentStory != null) {
            // A story counts as the user's own if its author id is the literal "self" or equals
            // currentUserId. A blank currentUserId is never compared, so it cannot match an author
            // whose id is also blank.
            val isOwnStory = currentStory.authorId == "self" ||
                (currentUserId.isNotBlank() && currentStory.authorId == currentUserId)
            val bitmap = storyBitmap
            if (bitmap != null) {
                // Crop fills the whole screen whatever the photo's aspect ratio, trimming the
                // overflowing edges.
                Image(
                    bitmap.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
                // Scrim over the photo. It is darker at the top (0.52) and bottom (0.72) than in
                // the middle (0.18), which is where the header and the reply row sit over the
                // image.
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(
                            Brush.verticalGradient(
                                listOf(
                                    Color.Black.copy(alpha = 0.52f),
                                    Color.Black.copy(alpha = 0.18f),
                                    Color.Black.copy(alpha = 0.72f),
                                )
                            )
                        )
                )
            } else {
                // Used when the story has no media or its bitmap is not ready yet. It is driven by
                // the story's own seed, not the composer's.
                HorizonBackground(currentStory.horizonSeed)
            }

            // Full-screen touch layer placed above the media but below the header, lyrics and
            // reply row. Those later children take their own taps first, and only touches that
            // miss them reach this layer.
            Box(
                Modifier
                    .fillMaxSize()
                    .pointerInput(currentIndexState, activeLyricIndexState, progressState, stories) {
                        // A press holds the story paused; a tap on the left goes back, elsewhere forward.
                        playlistLoader(this, pausedState, stories, onClose, currentIndexState, activeLyricIndexState, progressState)
                    }
            )

            Column(
                Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .padding(horizontal = 14.dp, vertical = 10.dp)
                    .align(Alignment.TopCenter)
            ) {
                // Progress segments, one per story, each with weight 1 so they share the width
                // equally.
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    stories.forEachIndexed { index, _ ->
                        val fraction = when {
                            index < currentIndex -> 1f
                            index > currentIndex -> 0f
                            currentStory.lyrics.isEmpty() -> progress
                            else -> (activeLyricIndex + 1).toFloat() / currentStory.lyrics.size
                        }
                        Box(
                            Modifier
                                .weight(1f)
                                .height(2.dp)
                                .clip(RoundedCornerShape(1.dp))
                                .background(Color.White.copy(alpha = 0.28f))
                        ) {
                            // The fraction is clamped to 0..1 before it is used as a width
                            // fraction of the grey track.
                            Box(
                                Modifier
                                    .fillMaxWidth(fraction.coerceIn(0f, 1f))
                                    .height(2.dp)
                                    .background(Color.White)
                            )
                        }
                    }
                }
                Spacer(Modifier.height(12.dp))
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    PortraitAvatar(
                        palette = currentStory.portraitPalette,
                        sizeDp = 34f,
                        avatarUrl = currentStory.authorAvatarUrl,
                        fallbackLabel = currentStory.authorName,
                    )
                    Spacer(Modifier.width(10.dp))
                    Column(Modifier.weight(1f)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(currentStory.authorName, color = Color.White, style = typography.inboxContactUnread)
                            Spacer(Modifier.width(6.dp))
                            Text(
                                currentStory.postedAgoLabel,
                                color = Color.White.copy(alpha = 0.68f),
                                style = typography.tabularTimestamp.copy(fontSize = 13.sp),
                            )
                        }
                        // The music pill appears only when the title-artist text has something
                        // other than whitespace.
                        if (currentStory.musicTitleArtist.isNotBlank()) {
                            Spacer(Modifier.height(4.dp))
                            Row(
                                Modifier
                                    .clip(RoundedCornerShape(999.dp))
                                    .background(Color.Black.copy(alpha = 0.42f))
                                    .padding(horizontal = 10.dp, vertical = 4.dp),
                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                MusicNoteBadge(11, Color(0xFF31A24C))
                                Text(
                                    currentStory.musicTitleArtist,
                                    color = Color.White,
                                    style = typography.noteMusicTicker.copy(fontSize = 11.sp),
                                )
                            }
                        }
                    }
                    // The delete button is shown only on the user's own stories, as decided by
                    // isOwnStory.
                    if (isOwnStory) {
                        Box(
                            Modifier
                                .size(34.dp)
                                .clip(CircleShape)
                                .clickable {
                                    // After asking the caller to delete, the viewer closes if this
                                    // was the only story. If the viewer was on the last index it
                                    // steps back one; for example, at index 2 of 3 it moves to 1.
                                    // Otherwise the index stays and the next story moves into that
                                    // slot once the list updates.
                                    onDeleteStory(currentStory.storyId)
                                    if (stories.size <= 1) {
                                        onClose()
                                    } else if (currentIndex >= stories.lastIndex) {
                                        currentIndex = (stories.lastIndex - 1).coerceAtLeast(0)
                                    }
                                },
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(DeleteIcon, "Delete Story", Modifier.size(19.dp), tint = Color.White)
                        }
                    }
                    // Opens the composer over the current story. The playback effects hold while
                    // it is open, and the reply row hides.
                    Box(
                        Modifier
                            .size(34.dp)
                            .clip(CircleShape)
                            .clickable { composerOpen = true },
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(AddIcon, "Create Story", Modifier.size(20.dp), tint = Color.White)
                    }
                    // Flips the shared pause flag. The icon shows Play while paused and Pause
                    // while playing.
                    Box(
                        Modifier
                            .size(34.dp)
                            .clip(CircleShape)
                            .clickable { paused = !paused },
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(if (paused) PlayIcon else PauseIcon, "Pause", Modifier.size(20.dp), tint = Color.White)
                    }
                    Box(
                        Modifier
                            .size(34.dp)
                            .clip(CircleShape)
                            .clickable { onClose() },
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(CloseIcon, "Close", Modifier.size(22.dp), tint = Color.White)
                    }
                }
            }

            // Lyric lines and the caption, left-aligned and centred vertically over the media.
            Column(
                Modifier
                    .align(Alignment.CenterStart)
                    .padding(horizontal = 28.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                // The forEachIndexed index is also the value the lyric loop writes into
                // activeLyricIndex, so the line with the same index is highlighted.
                currentStory.lyrics.forEachIndexed { index, line ->
                    val isActive = index == activeLyricIndex
                    // Alpha and scale animate separately for each line over 420 ms. The labels
                    // carry the index so each line's animations stay distinct. Idle lines fade to
                    // 0.34 alpha and shrink to 0.96.
                    val lineAlpha by animateFloatAsState(
                        if (isActive) 1f else 0.34f,
                        tween(420, easing = lyricEasing),
                        label = "lyricAlpha_$index",
                    )
                    val lineScale by animateFloatAsState(
                        if (isActive) 1f else 0.96f,
                        tween(420, easing = lyricEasing),
                        label = "lyricScale_$index",
                    )
                    // Scale is applied in graphicsLayer, so it changes only drawing and not
                    // layout, and the spacing does not move. Idle lines are also slightly blurred.
                    // Tapping a line makes it the active one.
                    Text(
                        line.text,
                        modifier = Modifier
                            .graphicsLayer {
                                scaleX = lineScale
                                scaleY = lineScale
                            }
                            .then(if (!isActive) Modifier.blur(0.5.dp) else Modifier)
                            .clickable { activeLyricIndex = index },
                        color = Color.White.copy(alpha = lineAlpha),
                        style = if (isActive) typography.storyLyricActive else typography.storyLyricIdle,
                    )
                }
                // The caption is shown under the lyrics only when it is not blank.
                if (currentStory.caption.isNotBlank()) {
                    Text(
                        currentStory.caption,
                        color = Color.White.copy(alpha = 0.92f),
                        style = typography.messageBubbleBody,
                    )
                }
            }

            // The reply row is hidden while the composer is open and on the user's own stories, so
            // users never reply to themselves.
            if (!composerOpen && !isOwnStory) {
                // imePadding lifts the row above the keyboard while the reply field is focused.
                Row(
                    Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .navigationBarsPadding()
                        .imePadding()
                        .padding(horizontal = 16.dp, vertical = 14.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(
                        Modifier
                            .weight(1f)
                            .height(44.dp)
                            .clip(RoundedCornerShape(22.dp))
                            .background(Color.White.copy(alpha = 0.12f))
                            .border(1.dp, Color.White.copy(alpha = 0.2f), RoundedCornerShape(22.dp))
                            .padding(horizontal = 16.dp),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        // Single-line reply field bound to the shared replyTextState, which the
                        // send action reads and clears.
                        BasicTextField(
                            value = replyText,
                            onValueChange = { replyText = it },
                            modifier = Modifier.fillMaxWidth(),
                            textStyle = typography.messageBubbleBody.copy(color = Color.White, fontSize = 14.5.sp),
                            singleLine = true,
                            cursorBrush = SolidColor(Color.White),
                            decorationBox = { innerTextField ->
                                Box {
                                    if (replyText.isEmpty()) {
                                        Text(
                                            "Send a reply",
                                            color = Color.White.copy(alpha = 0.6f),
                                            style = typography.messageBubbleBody,
                                        )
                                    }
                                    innerTextField()
                                }
                            },
                        )
                    }
                    Box(
                        Modifier
                            .size(38.dp)
                            .clip(CircleShape)
                            .clickable {
                                // Sends a fixed reaction text to the story's author through the
                                // same reply callback. It neither reads nor clears the typed
                                // draft.
                                onSendStoryReply(currentStory.authorId, currentStory.authorName, "\u2764\uFE0F")
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(HeartIcon, "Like Story", Modifier.size(22.dp), tint = Color.White)
                    }
                    Box(
                        Modifier
                            .size(38.dp)
                            .clip(CircleShape)
                            .clickable {
                                // Blank replies are ignored, the text is sent trimmed, and the field
                                // is cleared only after a send.
                                ActionLambda(onSendStoryReply, replyTextState, currentStory, 8).invoke()
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        // Send icon, in the accent blue, so it stands apart from the white like
                        // icon.
                        Icon(SendIcon, "Send Reply", Modifier.size(22.dp), tint = Color(0xFF0866FF))
                    }
                }
            }
        } else {
            // Empty-list state: the background follows the composer's selected seed, and only a
            // title and a close button are shown.
            HorizonBackground(horizonSeed)
            Row(
                Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .padding(horizontal = 16.dp, vertical = 12.dp)
                    .align(Alignment.TopCenter),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text("Stories", color = Color.White, style = typography.threadContactTitle)
                Box(
                    Modifier
                        .size(36.dp)
                        .clip(CircleShape)
                        .clickable { onClose() },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(CloseIcon, "Close", Modifier.size(22.dp), tint = Color.White)
                }
            }
        }

        // The sheet is drawn last, so it sits above everything else and takes touches in its area
        // first.
        if (composerOpen) {
            // Each preset is a seed, a label and two gradient colours. Seeds 1 to 4 are the values
            // written to horizonSeed and passed on when publishing. The list is remembered once,
            // for as long as the composer stays open.
            val gradientPresets = remember {
                listOf(
                    Triple(1, "Classic Blue", listOf(Color(0xFF0866FF), Color(0xFF00C6FF))),
                    Triple(2, "Manila Sunset", listOf(Color(0xFFF97316), Color(0xFFE11D48))),
                    Triple(3, "Emerald Lagoon", listOf(Color(0xFF0D9488), Color(0xFF10B981))),
                    Triple(4, "Velvet Violet", listOf(Color(0xFF7C3AED), Color(0xFFEC4899))),
                )
            }
            val sheetShape = RoundedCornerShape(topStart = 22.dp, topEnd = 22.dp)
            // Rounded only at the top. The navigation-bar and keyboard insets keep the fields
            // above the system bar and the on-screen keyboard.
            Box(
                Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .clip(sheetShape)
                    .background(Color(0xFF242526))
                    .border(0.5.dp, Color(0xFF2F3031), sheetShape)
                    .navigationBarsPadding()
                    .imePadding()
                    .padding(20.dp)
            ) {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text("New 24h story", color = Color.White, style = typography.threadContactTitle)
                        // The close icon is offered only when there are stories to go back to.
                        // With an empty list the composer is the whole screen.
                        if (stories.isNotEmpty()) {
                            Icon(
                                CloseIcon,
                                "Close composer",
                                Modifier
                                    .size(20.dp)
                                    .clickable { composerOpen = false },
                                tint = Color(0xFFB0B3B8),
                            )
                        }
                    }
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Tapping a preset sets the seed but does not clear a picked photo. While
                        // a photo is picked no preset is highlighted, even the chosen one.
                        for ((seed, label, colors) in gradientPresets) {
                            // A preset only shows as selected while no photo is picked.
                            val selected = horizonSeed == seed && pickedImageBytes == null
                            Row(
                                Modifier
                                    .weight(1f)
                                    .height(34.dp)
                                    .clip(RoundedCornerShape(17.dp))
                                    .background(Brush.linearGradient(colors))
                                    .border(
                                        if (selected) 2.dp else 1.dp,
                                        if (selected) Color.White else Color.White.copy(alpha = 0.16f),
                                        RoundedCornerShape(17.dp),
                                    )
                                    .pressClickable(haptic = true) { horizonSeed = seed }
                                    .padding(horizontal = 8.dp),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // Only the label's first word fits the pill: "Manila Sunset" shows
                                // as "Manila". A label with no space is shown whole.
                                Text(
                                    label.substringBefore(' '),
                                    color = Color.White,
                                    style = typography.filterPillLabel.copy(fontSize = 11.5.sp),
                                    maxLines = 1,
                                )
                            }
                        }
                    }
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(16.dp))
                            .background(Color(0xFF303030))
                            .border(0.5.dp, Color(0xFF2F3031), RoundedCornerShape(16.dp))
                            .padding(horizontal = 12.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Opens the system picker filtered to image MIME types. Picking again
                        // replaces the previous photo's bytes.
                        Box(
                            Modifier
                                .size(42.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .background(Color(0xFF3A3B3C))
                                .pressClickable(haptic = true) { photoPicker.launch("image/*") },
                            contentAlignment = Alignment.Center,
                        ) {
                            val picked = pickedBitmap
                            if (picked != null) {
                                Image(
                                    picked.asImageBitmap(),
                                    "Selected photo",
                                    Modifier.fillMaxSize(),
                                    contentScale = ContentScale.Crop,
                                )
                            } else {
                                Icon(PhotoIcon, "Choose photo", Modifier.size(20.dp), tint = Color.White)
                            }
                        }
                        Spacer(Modifier.width(12.dp))
                        // Caption field. Its placeholder changes to "Add a caption" once a photo
                        // is picked.
                        BasicTextField(
                            value = caption,
                            onValueChange = { caption = it },
                            modifier = Modifier.weight(1f),
                            textStyle = typography.messageBubbleBody.copy(color = Color.White, fontSize = 15.sp),
                            singleLine = true,
                            cursorBrush = SolidColor(Color(0xFF0866FF)),
                            decorationBox = { innerTextField ->
                                Box {
                                    if (caption.isEmpty()) {
                                        Text(
                                            if (pickedImageBytes != null) "Add a caption" else "Write something",
                                            color = Color(0xFF8A8D91),
                                            style = typography.messageBubbleBody,
                                        )
                                    }
                                    innerTextField()
                                }
                            },
                        )
                    }
                    // The music fields expand and fade in when shown, and collapse and fade out
                    // when hidden; their values stay in state either way.
                    AnimatedVisibility(
                        showMusic,
                        enter = fadeIn() + expandVertically(),
                        exit = fadeOut() + shrinkVertically(),
                    ) {
                        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            // The title uses the default 44 dp single-line field, and the lyrics
                            // use a 96 dp multi-line field.
                            storyInputField(musicTitle, { musicTitle = it }, "Song title", true)
                            storyInputField(musicLyrics, { musicLyrics = it }, "Lyrics, one line each", false, 96)
                        }
                    }
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Chip that toggles the music fields. Its background and icon tint change
                        // to show the open state.
                        Row(
                            Modifier
                                .height(36.dp)
                                .clip(RoundedCornerShape(18.dp))
                                .background(if (showMusic) Color(0xFF3A3B3C) else Color(0xFF303030))
                                .border(0.5.dp, Color(0xFF2F3031), RoundedCornerShape(18.dp))
                                .pressClickable(haptic = true) { showMusic = !showMusic }
                                .padding(horizontal = 14.dp),
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(
                                MusicIcon,
                                null,
                                Modifier.size(15.dp),
                                tint = if (showMusic) Color(0xFF31A24C) else Color.White,
                            )
                            Text(
                                if (showMusic) "Hide music" else "Add music",
                                color = Color.White,
                                style = typography.filterPillLabel,
                            )
                        }
                        // Sharing needs a picked photo or some non-whitespace text in the caption,
                        // title or lyrics. A chosen gradient alone is not enough, and music text
                        // still counts while its fields are hidden.
                        val canShare = pickedImageBytes != null || caption.isNotBlank() ||
                            musicTitle.isNotBlank() || musicLyrics.isNotBlank()
                        // With enabled = canShare the press does nothing until there is content,
                        // and the button turns grey to match.
                        Box(
                            Modifier
                                .height(40.dp)
                                .clip(RoundedCornerShape(20.dp))
                                .background(if (canShare) Color(0xFF0866FF) else Color(0xFF3A3B3C))
                                .pressClickable(enabled = canShare, haptic = true) {
                                    // The lyrics go as timed lines. The form is cleared after
                                    // publishing, but horizonSeed is kept, so the next story starts
                                    // on the same preset; the viewer goes back to the first story.
                                    LyricsImportAction(
                                        onPublishStory, musicLyricsState, musicTitleState, pickedImageBytesState, captionState,
                                        horizonSeedState, showMusicState, composerOpenState, currentIndexState,
                                    ).invoke()
                                }
                                .padding(horizontal = 22.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            // The label dims together with the button background while sharing is
                            // disabled.
                            Text(
                                "Share to story",
                                color = if (canShare) Color.White else Color(0xFF8A8D91),
                                style = typography.filterPillLabel,
                            )
                        }
                    }
                }
            }
        }
    }
}
