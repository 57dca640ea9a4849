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
import androidx.compose.foundation.gestures.detectTapGestures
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
import app.chat.components.AuthorAvatar
import app.chat.components.HorizonBackground
import app.chat.components.MusicNoteBadge
import app.chat.icons.AddIcon
import app.chat.icons.CloseIcon
import app.chat.icons.DeleteIcon
import app.chat.icons.HeartIcon
import app.chat.icons.MusicIcon
import app.chat.icons.PauseIcon
import app.chat.icons.PhotoIcon
import app.chat.icons.PlayIcon
import app.chat.icons.SendIcon
import app.chat.modifiers.pressClickable
import app.chat.theme.appTypography
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import win.sigao.app.data.StoryItem

/**
 * The curve rises fast and settles slowly, because its control points reach y = 1 early.
 */
val lyricEasing = CubicBezierEasing(0.22f, 1.0f, 0.36f, 1.0f)

/**
 * Rounded text field for the composer. A single-line field is centred vertically and a multi-line
 * one starts at the top. The placeholder shows only while value is empty.
 */
@Composable
fun storyInputField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    singleLine: Boolean,
    height: Int = 44,
) {
    val typography = appTypography()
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
            textStyle = typography.body.copy(color = Color.White),
            singleLine = singleLine,
            cursorBrush = SolidColor(Color(0xFF0866FF)),
            decorationBox = { innerTextField ->
                Box {
                    if (value.isEmpty()) {
                        Text(placeholder, color = Color(0xFF8A8D91), style = typography.body)
                    }
                    innerTextField()
                }
            },
        )
    }
}

/**
 * Full-screen story viewer with a composer sheet. onSendStoryReply takes storyId, authorId and
 * text. onPublishStory takes image bytes, caption, seed, song title and lyrics.
 */
@Composable
fun storyViewer(
    stories: List<StoryItem>,
    initialIndex: Int,
    loadMediaBytes: (String) -> ByteArray?,
    onSendStoryReply: (String, String, String) -> Unit,
    onPublishStory: (ByteArray?, String, Int, String, String) -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    currentUserId: String,
    onDeleteStory: (String) -> Unit,
    openComposer: Boolean,
) {
    val typography = appTypography()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Keyed on stories.size, so a list that grows or shrinks resets the index to initialIndex
    // clamped into range. An empty list gives 0, which getOrNull below turns into a null story.
    var currentIndex by remember(initialIndex, stories.size) {
        mutableIntStateOf(if (stories.isEmpty()) 0 else initialIndex.coerceIn(0, stories.lastIndex))
    }
    // Clamped again because stories can shrink before the remembered index is reset. With an empty
    // list the upper bound is coerced to 0 instead of -1.
    val currentStory = stories.getOrNull(currentIndex.coerceIn(0, (stories.size - 1).coerceAtLeast(0)))
    // One flag shared by both timers, the pause button and a long press.
    var paused by remember { mutableStateOf(false) }
    // The composer is forced open while there are no stories, because then it is the only content.
    // Keying on both values re-evaluates this when either changes.
    var composerOpen by remember(stories.isEmpty(), openComposer) { mutableStateOf(stories.isEmpty() || openComposer) }
    // Both are reset whenever the story id changes, so every story starts at its first line and an
    // empty bar.
    var activeLyricIndex by remember(currentStory?.storyId) { mutableIntStateOf(0) }
    var progress by remember(currentStory?.storyId) { mutableFloatStateOf(0f) }
    var replyText by remember { mutableStateOf("") }
    var musicTitle by remember { mutableStateOf("") }
    var caption by remember { mutableStateOf("") }
    var musicLyrics by remember { mutableStateOf("") }
    var pickedImageBytes by remember { mutableStateOf<ByteArray?>(null) }
    // Starts at 1 to match the first gradient preset.
    var horizonSeed by remember { mutableIntStateOf(1) }
    var showMusic by remember { mutableStateOf(false) }

    val photoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // The whole file is read into memory on the IO dispatcher. A stream that cannot be
            // opened leaves pickedImageBytes null.
            scope.launch(Dispatchers.IO) {
                pickedImageBytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
            }
        }
    }

    // Restarts whenever mediaId changes. Bytes are loaded and decoded on the IO dispatcher. Null
    // bytes or bytes that BitmapFactory cannot decode give null, and the screen then draws
    // HorizonBackground.
    val storyBitmap by produceState<Bitmap?>(null, currentStory?.mediaId) {
        val mediaId = currentStory?.mediaId ?: return@produceState
        value = withContext(Dispatchers.IO) {
            loadMediaBytes(mediaId)?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        }
    }
    // Decodes the picked bytes for the thumbnail. Clearing pickedImageBytes after a share sets
    // this back to null.
    val pickedBitmap by produceState<Bitmap?>(null, pickedImageBytes) {
        value = pickedImageBytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
    }

    // Steps through the lyric lines of a story, then moves on to the next story.
    LaunchedEffect(currentStory?.storyId, paused, composerOpen, stories.size) {
        val story = currentStory ?: return@LaunchedEffect
        if (paused || composerOpen || story.lyrics.isEmpty()) return@LaunchedEffect
        // The loop reads activeLyricIndex from state on every step. Resuming after a pause, or
        // after a tap on a lyric line, carries on from the current line. For 3 lines starting at
        // 0, lines change at 2.4 s and 4.8 s, and the story ends at 7.2 s.
        while (activeLyricIndex < story.lyrics.lastIndex) {
            delay(2_400)
            activeLyricIndex += 1
        }
        delay(2_400)
        if (currentIndex < stories.lastIndex) currentIndex += 1 else onClose()
    }

    // Stories without lyrics advance on a plain timer.
    LaunchedEffect(currentStory?.storyId, currentStory?.lyrics?.isEmpty(), paused, composerOpen, stories.size) {
        val story = currentStory ?: return@LaunchedEffect
        if (paused || composerOpen || story.lyrics.isNotEmpty()) return@LaunchedEffect
        // Each step adds 0.01 every 50 ms, so a story without lyrics lasts 100 steps, about 5 s. A
        // resume starts from the saved progress, not from zero.
        while (progress < 1f) {
            delay(50)
            progress = (progress + 0.01f).coerceAtMost(1f)
        }
        activeLyricIndex = 0
        // On the last story onClose runs and progress stays at 1. A later restart of this effect
        // skips the loop and calls onClose again.
        if (currentIndex < stories.lastIndex) currentIndex += 1 else onClose()
    }

    Box(modifier.fillMaxSize().background(Color(0xFF000000))) {
        if (currentStory != null) {
            // A story counts as the user's own if its author is "self" or the non-blank current
            // user id. A blank currentUserId never matches.
            val isOwnStory = currentStory.authorId == "self" ||
                (currentUserId.isNotBlank() && currentStory.authorId == currentUserId)
            val bitmap = storyBitmap
            if (bitmap != null) {
                Image(
                    bitmap.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
                // A dark scrim over the photo, heavier at the top and bottom where the white
                // header and controls sit.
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
                HorizonBackground(currentStory.horizonSeed)
            }

            // This tap layer comes before the header and lyric columns, so their buttons sit above
            // it and take their own clicks first.
            Box(
                Modifier
                    .fillMaxSize()
                    .pointerInput(currentIndex, stories.size) {
                        detectTapGestures(
                            onPress = {
                                val wasPaused = paused
                                paused = true
                                tryAwaitRelease()
                                paused = wasPaused
                            },
                            onTap = { offset ->
                                activeLyricIndex = 0
                                progress = 0f
                                // The left third goes back, the rest goes forward.
                                if (offset.x < size.width / 3f) {
                                    if (currentIndex > 0) currentIndex -= 1
                                } else if (currentIndex < stories.lastIndex) {
                                    currentIndex += 1
                                } else {
                                    onClose()
                                }
                            },
                        )
                    }
            )

            Column(
                Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .padding(horizontal = 14.dp, vertical = 10.dp)
                    .align(Alignment.TopCenter)
            ) {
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
                    AuthorAvatar(
                        palette = currentStory.portraitPalette,
                        size = 34.dp,
                        avatarUrl = currentStory.authorAvatarUrl,
                        name = currentStory.authorName,
                    )
                    Spacer(Modifier.width(10.dp))
                    Column(Modifier.weight(1f)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(currentStory.authorName, color = Color.White, style = typography.label)
                            Spacer(Modifier.width(6.dp))
                            Text(
                                currentStory.postedAgoLabel,
                                color = Color.White.copy(alpha = 0.68f),
                                style = typography.meta.copy(fontSize = 13.sp),
                            )
                        }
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
                                    style = typography.tag.copy(fontSize = 11.sp),
                                )
                            }
                        }
                    }
                    if (isOwnStory) {
                        Box(
                            Modifier
                                .size(34.dp)
                                .clip(CircleShape)
                                .clickable {
                                    // The delete callback runs first, then the index is adjusted
                                    // here. Removing the only story closes the viewer, and
                                    // removing the last of several steps back one.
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
                    Box(
                        Modifier
                            .size(34.dp)
                            .clip(CircleShape)
                            .clickable { composerOpen = true },
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(AddIcon, "Create Story", Modifier.size(20.dp), tint = Color.White)
                    }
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

            Column(
                Modifier
                    .align(Alignment.CenterStart)
                    .padding(horizontal = 28.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                currentStory.lyrics.forEachIndexed { index, line ->
                    val isActive = index == activeLyricIndex
                    // One animation per line, held by its position in the list. Lines fade to 0.34
                    // alpha and shrink to 0.96 scale when inactive.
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
                        style = if (isActive) typography.lyricActive else typography.lyric,
                    )
                }
                if (currentStory.caption.isNotBlank()) {
                    Text(
                        currentStory.caption,
                        color = Color.White.copy(alpha = 0.92f),
                        style = typography.paragraph,
                    )
                }
            }

            // Replies are offered only on other people's stories and only while the composer is
            // closed.
            if (!composerOpen && !isOwnStory) {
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
                        BasicTextField(
                            value = replyText,
                            onValueChange = { replyText = it },
                            modifier = Modifier.fillMaxWidth(),
                            textStyle = typography.paragraph.copy(color = Color.White, fontSize = 14.5.sp),
                            singleLine = true,
                            cursorBrush = SolidColor(Color.White),
                            decorationBox = { innerTextField ->
                                Box {
                                    if (replyText.isEmpty()) {
                                        Text(
                                            "Send a reply",
                                            color = Color.White.copy(alpha = 0.6f),
                                            style = typography.paragraph,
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
                                // A like is sent as a reply through the same callback, with a
                                // fixed emoji as its text.
                                onSendStoryReply(currentStory.storyId, currentStory.authorId, "\u2764\uFE0F")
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
                                // Blank replies are ignored, and the field is cleared only after a
                                // send.
                                if (replyText.isNotBlank()) {
                                    onSendStoryReply(currentStory.storyId, currentStory.authorId, replyText)
                                    replyText = ""
                                }
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(SendIcon, "Send Reply", Modifier.size(22.dp), tint = Color(0xFF0866FF))
                    }
                }
            }
        } else {
            // With no stories the background follows the composer's selected preset, so picking a
            // preset previews it behind the sheet.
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
                Text("Stories", color = Color.White, style = typography.heading)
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

        if (composerOpen) {
            // Seeds run 1 to 4, and horizonSeed starts at 1, so the first preset is selected by
            // default.
            val gradientPresets = remember {
                listOf(
                    Triple(1, "Classic Blue", listOf(Color(0xFF0866FF), Color(0xFF00C6FF))),
                    Triple(2, "Manila Sunset", listOf(Color(0xFFF97316), Color(0xFFE11D48))),
                    Triple(3, "Emerald Lagoon", listOf(Color(0xFF0D9488), Color(0xFF10B981))),
                    Triple(4, "Velvet Violet", listOf(Color(0xFF7C3AED), Color(0xFFEC4899))),
                )
            }
            val sheetShape = RoundedCornerShape(topStart = 22.dp, topEnd = 22.dp)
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
                        Text("New 24h story", color = Color.White, style = typography.heading)
                        // There is no close button on an empty list, because the composer is then
                        // the only thing the screen can show.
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
                                Text(
                                    label.substringBefore(' '),
                                    color = Color.White,
                                    style = typography.button.copy(fontSize = 11.5.sp),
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
                        BasicTextField(
                            value = caption,
                            onValueChange = { caption = it },
                            modifier = Modifier.weight(1f),
                            textStyle = typography.input.copy(color = Color.White, fontSize = 15.sp),
                            singleLine = true,
                            cursorBrush = SolidColor(Color(0xFF0866FF)),
                            decorationBox = { innerTextField ->
                                Box {
                                    if (caption.isEmpty()) {
                                        Text(
                                            if (pickedImageBytes != null) "Add a caption" else "Write something",
                                            color = Color(0xFF8A8D91),
                                            style = typography.input,
                                        )
                                    }
                                    innerTextField()
                                }
                            },
                        )
                    }
                    AnimatedVisibility(
                        showMusic,
                        enter = fadeIn() + expandVertically(),
                        exit = fadeOut() + shrinkVertically(),
                    ) {
                        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            storyInputField(musicTitle, { musicTitle = it }, "Song title", true)
                            // Taller field because lyrics are entered one line each.
                            storyInputField(musicLyrics, { musicLyrics = it }, "Lyrics, one line each", false, 96)
                        }
                    }
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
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
                                style = typography.button,
                            )
                        }
                        // Sharing needs at least one of photo, caption, song title or lyrics.
                        val canShare = pickedImageBytes != null || caption.isNotBlank() ||
                            musicTitle.isNotBlank() || musicLyrics.isNotBlank()
                        Box(
                            Modifier
                                .height(40.dp)
                                .clip(RoundedCornerShape(20.dp))
                                .background(if (canShare) Color(0xFF0866FF) else Color(0xFF3A3B3C))
                                .pressClickable(enabled = canShare, haptic = true) {
                                    // Music text is sent only while the music panel is shown.
                                    // Anything typed and then hidden is sent as empty strings.
                                    onPublishStory(
                                        pickedImageBytes,
                                        caption,
                                        horizonSeed,
                                        if (showMusic) musicTitle else "",
                                        if (showMusic) musicLyrics else "",
                                    )
                                    // The form is cleared after publishing, but horizonSeed is
                                    // kept, so the next story starts on the same preset.
                                    pickedImageBytes = null
                                    caption = ""
                                    musicTitle = ""
                                    musicLyrics = ""
                                    showMusic = false
                                    composerOpen = false
                                    // Goes back to the first story once the composer closes.
                                    currentIndex = 0
                                }
                                .padding(horizontal = 22.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                "Share to story",
                                color = if (canShare) Color.White else Color(0xFF8A8D91),
                                style = typography.button,
                            )
                        }
                    }
                }
            }
        }
    }
}
