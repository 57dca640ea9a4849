/*
 * Draws one chat conversation screen in Compose. It has a themed header, optional search and
 * pinned bars, the message list, reply and edit banners, a composer that gives way to a
 * voice-recording bar, an expression sheet, and overlays for photos, forwarding, details and theme
 * choice. All view state lives in remembered variables inside renderConversation. Changes to
 * messages and thread settings leave through the callback parameters, and new data comes back only
 * as activeThread, activeMessages and proxiedGifs. The thread's theme preset becomes animated
 * colors and a gradient brush that tint outgoing bubbles and controls. Camera, gallery and
 * microphone input pass through permission checks and activity-result launchers before reaching
 * pendingPhoto or the voice recorder.
 */
package app.chat.ui2

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import avatar.GroupAvatar
import avatar.PortraitAvatar
import icons.SigaoIcons
import interaction.pressClickable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.chat.theme.SigaoTheme
import win.sigao.app.data.ChatThemePreset
import win.sigao.app.data.ConversationSummary
import win.sigao.app.data.ExpressionSheetTab
import win.sigao.app.data.MessageContent
import win.sigao.app.data.PortraitPalette
import win.sigao.app.data.SigaoSocialProSeedCatalog
import win.sigao.app.data.SigaoVoiceRecorder
import win.sigao.app.data.Studio3dEmojiSpec
import win.sigao.app.data.ThreadMessage
import win.sigao.app.data.computeMessageClusterPositions
import java.io.ByteArrayOutputStream
import java.util.Locale

/**
 * The opt-in covers combinedClickable, which gives each bubble both a tap and a long-press action.
 * Most callbacks are called as the user acts, and this composable only sets or clears its own
 * state around each call.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun renderConversation(
    activeThread: ConversationSummary,
    activeMessages: List<ThreadMessage>,
    proxiedGifs: List<MessageContent.ProxiedGif>,
    loadMediaBytes: (String) -> ByteArray?,
    resolveVoiceNotePath: (String) -> String?,
    onBack: () -> Unit,
    onSendText: (String, ReplyQuotePreview?) -> Unit,
    onSendPhoto: (ByteArray, String, String) -> Unit,
    onSendViewOncePhoto: (ByteArray) -> Unit,
    onSendVoiceNote: (ByteArray) -> Unit,
    onSend3dReaction: (Studio3dEmojiSpec) -> Unit,
    onSendSticker: (String) -> Unit,
    onSendGif: (MessageContent.ProxiedGif) -> Unit,
    onOpenViewOnce: (String, String) -> Unit,
    onStartAudioCall: () -> Unit,
    onStartVideoCall: () -> Unit,
    onBlockUser: () -> Unit,
    onReportConversation: (String) -> Unit,
    onSearchGifs: (String) -> Unit,
    onStartUnsendAnimation: (String) -> Unit,
    onCommitUnsend: (String) -> Unit,
    modifier: Modifier = Modifier,
    connectionMark: String,
    shareLink: String,
    conversations: List<ConversationSummary>,
    onTypingChanged: (Boolean) -> Unit,
    onReactToMessage: (String, String) -> Unit,
    onForwardMessage: (ConversationSummary, ThreadMessage) -> Unit,
    onEditMessage: (String, String) -> Unit,
    onSelectTheme: (ChatThemePreset) -> Unit,
    onTogglePinnedMessage: (String) -> Unit,
    onSetDisappearingTimer: (Int) -> Unit,
    onToggleMute: () -> Unit,
    onDeleteConversation: () -> Unit,
) {
    val colors = SigaoTheme.colors
    val typography = SigaoTheme.typography
    val context = LocalContext.current
    val clipboard = LocalClipboardManager.current
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    val themeKey = activeThread.themeKey
    // Keyed on themeKey, so the preset lookup reruns only when the thread's theme changes, not on
    // every recomposition.
    val activeTheme = remember(themeKey) { ChatThemePreset.fromKey(activeThread.themeKey) }
    // The monochrome preset switches to a neutral gray graph with a white accent in dark mode.
    val graphStart = if (activeTheme == ChatThemePreset.MONOCHROME && colors.isDark) 0xFF46484B else activeTheme.startHex
    val graphEnd = if (activeTheme == ChatThemePreset.MONOCHROME && colors.isDark) 0xFF46484B else activeTheme.endHex
    // This is written as the negation of the same test, so it picks the gray exactly when the
    // lines above do. With start, mid and end all equal to that gray, the brush below takes its
    // two-stop branch and gives a flat fill.
    val graphMid = if (activeTheme != ChatThemePreset.MONOCHROME || !colors.isDark) activeTheme.midHex else 0xFF46484B
    val graphAccent = if (activeTheme == ChatThemePreset.MONOCHROME && colors.isDark) 0xFFFFFFFF else activeTheme.accentHex
    // Start, end and accent ease to a new preset over 220 ms. graphMid is not animated, so the
    // middle stop jumps at once.
    val themeStart by animateColorAsState(Color(graphStart), tween(220), label = "themeStart")
    val themeEnd by animateColorAsState(Color(graphEnd), tween(220), label = "themeEnd")
    val themeAccent by animateColorAsState(Color(graphAccent), tween(220), label = "themeAccent")
    // themeStart and themeEnd are keys and change on every animation frame, so the brush is
    // rebuilt each frame during a theme transition. A third stop is used only when the mid color
    // differs from both ends. For example, a mid equal to the start color gives a plain two-color
    // gradient.
    val themeBrush = remember(themeStart, themeEnd, graphMid) {
        if (graphMid != graphStart && graphMid != graphEnd) {
            Brush.linearGradient(listOf(themeStart, Color(graphMid), themeEnd))
        } else {
            Brush.linearGradient(listOf(themeStart, themeEnd))
        }
    }
    // Composer and overlay state is local to this composable and is lost when it leaves
    // composition. Because remember has no key here, the draft stays when a different activeThread
    // is passed to the same call site.
    var draftText by remember { mutableStateOf("") }
    var leftActionsExpanded by remember { mutableStateOf(false) }
    // Reply and edit are tracked separately. Sending clears both, and the reply banner stays
    // hidden while an edit is open.
    var replyDraft by remember { mutableStateOf<ReplyQuotePreview?>(null) }
    var editingMessage by remember { mutableStateOf<ThreadMessage?>(null) }
    // Selects which bubble's dropdown is open; only the bubble whose id matches shows its menu.
    var menuMessage by remember { mutableStateOf<ThreadMessage?>(null) }
    var forwardingMessage by remember { mutableStateOf<ThreadMessage?>(null) }
    var photoViewerRequest by remember { mutableStateOf<MessageContent.Photo?>(null) }
    var showExpressionSheet by remember { mutableStateOf(false) }
    // Every press of the emoji button resets this to REACTIONS_3D before toggling the sheet.
    var expressionTab by remember { mutableStateOf(ExpressionSheetTab.REACTIONS_3D) }
    var gifQuery by remember { mutableStateOf("") }
    var searchOpen by remember { mutableStateOf(false) }
    var searchQuery by remember { mutableStateOf("") }
    // A position within searchMatches, not a list index. It is reset to 0 whenever the match list
    // changes.
    var searchMatchIndex by remember { mutableIntStateOf(0) }
    var showThemePicker by remember { mutableStateOf(false) }
    var showDetailsSheet by remember { mutableStateOf(false) }
    // Keyed on threadId, so a quick-reaction choice made in the details sheet falls back to the
    // catalog default when another thread is shown here.
    var thumbsUpEmojiSpec by remember(activeThread.threadId) {
        mutableStateOf<Studio3dEmojiSpec>(SigaoSocialProSeedCatalog.messengerThumbsUpSpec)
    }
    // Short-lived header text. While set, it replaces the typing and presence subtitle, and the
    // effect below clears it after two seconds.
    var statusFlash by remember { mutableStateOf<String?>(null) }
    var cameraError by remember { mutableStateOf<String?>(null) }
    // Set by the camera or the picker; while non-null, the send preview overlay is shown over the
    // screen.
    var pendingPhoto by remember { mutableStateOf<PendingPhoto?>(null) }
    // One recorder per composition, remembered without keys; the dispose effect below cancels it.
    val voiceNoteRecorder = remember { SigaoVoiceRecorder(context) }
    var showVoiceRecorderPanel by remember { mutableStateOf(false) }
    var recordingSeconds by remember { mutableIntStateOf(0) }
    // Starting level before the first poll; it is replaced every 100 ms while the recorder panel
    // is shown.
    var recordingLevel by remember { mutableFloatStateOf(0.28f) }
    // On leaving composition, this reports not typing and cancels any recording in progress, so
    // neither goes on after the screen is gone.
    DisposableEffect(Unit) {
        onDispose {
            onTypingChanged(false)
            voiceNoteRecorder.cancel()
        }
    }
    // Recomputed only when the activeMessages list changes. The first of each entry is the
    // ThreadMessage that the list, search and pin lookups all use.
    val messageClusters = remember(activeMessages) { computeMessageClusterPositions(activeMessages) }
    // These two ids drive the line under outgoing bubbles. The seen id is the last outgoing
    // message whose seenLabel starts with Seen in any letter case, and it shows that label. The
    // newest outgoing message shows connectionMark when it is not that one.
    val latestOutgoingMessageId = remember(activeMessages) { activeMessages.lastOrNull { it.isOutgoing }?.id }
    val seenOutgoingMessageId = remember(activeMessages) {
        activeMessages.lastOrNull {
            it.isOutgoing && it.seenLabel?.startsWith("Seen", ignoreCase = true) == true
        }?.id
    }
    // A null or blank typingLabel means nobody is typing. isTyping also adds an extra row at the
    // end of the list.
    val typingLabels = activeThread.typingLabel
    val isTyping = !typingLabels.isNullOrBlank()
    // Runs when the thread changes, when the cluster count changes, or when typing starts or
    // stops. The target counts the typing row: with 5 clusters and typing, lastIndex is 4 + 1 = 5,
    // the typing row. With no clusters and no typing it is -1, and nothing scrolls.
    LaunchedEffect(activeThread.threadId, messageClusters.size, isTyping) {
        val lastIndex = messageClusters.lastIndex + if (isTyping) 1 else 0
        if (lastIndex >= 0) listState.animateScrollToItem(lastIndex)
    }
    // Indexes into messageClusters whose searchable text contains the query.
    val searchMatches = remember(messageClusters, searchQuery) {
        // The query is trimmed and lower-cased with Locale.ROOT so matching does not depend on
        // device language. Message text is lowered the same way below.
        val query = searchQuery.trim().lowercase(Locale.ROOT)
        // An empty query yields no matches, which also leaves every bubble without the match
        // border.
        if (query.isEmpty()) {
            emptyList<Int>()
        } else {
            // Only each entry's first message is searched. Content types not listed count as empty
            // text and never match a non-empty query.
            messageClusters.mapIndexedNotNull { index, cluster ->
                val text = when (val content = cluster.first.content) {
                    is MessageContent.Text -> content.body
                    is MessageContent.Photo -> content.caption
                    is MessageContent.CustomSticker -> content.headline + " " + (content.subline ?: "")
                    is MessageContent.ProxiedGif -> content.title
                    is MessageContent.Studio3dEmoji -> content.label
                    else -> ""
                }
                // The returned indexes line up with LazyColumn item indexes, because the clusters
                // are the list's first items and the typing row comes after them.
                if (text.lowercase(Locale.ROOT).contains(query)) index else null
            }
        }
    }
    // A set of ids for the border check, so each bubble tests membership instead of scanning
    // searchMatches.
    val matchedMessageIds = remember(searchMatches, messageClusters) {
        searchMatches.mapNotNull { messageClusters.getOrNull(it)?.first?.id }.toSet()
    }
    // A new match list, from new query text or new messages, restarts at the first match and
    // scrolls there. With no matches the list stays where it is.
    LaunchedEffect(searchMatches) {
        searchMatchIndex = 0
        searchMatches.firstOrNull()?.let { listState.animateScrollToItem(it) }
    }
    // -1 when no pin is set or the pinned id is not among the loaded clusters. getOrNull(-1) below
    // then gives null, which hides the banner.
    val pinnedIndex = remember(messageClusters, activeThread.pinnedMessageId) {
        val pinnedId = activeThread.pinnedMessageId
        if (pinnedId.isNullOrBlank()) -1 else messageClusters.indexOfFirst { it.first.id == pinnedId }
    }
    val pinnedMessage = messageClusters.getOrNull(pinnedIndex)?.first
    // Polls the recorder level every 100 ms while the panel is shown. When the key turns false,
    // the running loop is cancelled and the restarted effect skips it.
    LaunchedEffect(showVoiceRecorderPanel) {
        while (showVoiceRecorderPanel) {
            recordingLevel = voiceNoteRecorder.currentLevel()
            delay(100)
        }
    }
    // Counts whole seconds from 0 each time the panel opens. The reset runs on every key change,
    // so closing the panel also zeroes the count.
    LaunchedEffect(showVoiceRecorderPanel) {
        recordingSeconds = 0
        while (showVoiceRecorderPanel) {
            delay(1000)
            recordingSeconds++
        }
    }
    // Keyed on the text itself. A different message restarts the two-second timer, while setting
    // equal text again before it clears does not.
    LaunchedEffect(statusFlash) {
        if (statusFlash != null) {
            delay(2000)
            statusFlash = null
        }
    }
    // The preview contract returns a Bitmap, or null when no picture was taken. In that case an
    // error is recorded and the preview does not open.
    val cameraCapture = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        if (bitmap == null) {
            cameraError = "No photo captured"
        } else {
            scope.launch {
                // JPEG compression at quality 90 runs on Dispatchers.Default. pendingPhoto is then
                // set from the composition's coroutine scope.
                val bytes = withContext(Dispatchers.Default) {
                    ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
                }
                pendingPhoto = PendingPhoto(bytes, "image/jpeg")
            }
        }
    }
    // Reached only when openCamera found the permission missing. A grant goes straight on to the
    // capture launcher.
    val cameraPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            cameraError = null
            cameraCapture.launch(null)
        } else {
            cameraError = "Camera permission denied"
        }
    }
    // GetContent returns null when nothing is picked, and then nothing changes.
    val attachmentPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            scope.launch {
                // The read runs on Dispatchers.IO; a null stream gives null bytes and no preview.
                // The MIME type falls back to image/jpeg when the resolver reports none.
                val bytes = withContext(Dispatchers.IO) {
                    context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                }
                if (bytes != null) {
                    pendingPhoto = PendingPhoto(bytes, context.contentResolver.getType(uri) ?: "image/jpeg")
                }
            }
        }
    }
    // After a grant, the recorder must also start successfully before the panel appears. A denial
    // or a failed start leaves the composer as it was.
    val voiceNotePermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted && voiceNoteRecorder.start()) {
            showVoiceRecorderPanel = true
        }
    }
    // Forward targets leave out the current thread.
    val otherConversations = remember(conversations, activeThread.threadId) {
        conversations.filterNot { it.threadId == activeThread.threadId }
    }
    // The header shows the timer icon and this label only when the result is non-null.
    val disappearingTimerLabel = remember(activeThread.disappearingTimerSeconds) {
        formatAge(activeThread.disappearingTimerSeconds)
    }
    // Checking first lets an already granted permission skip the system dialog; otherwise the
    // request launcher carries the flow on.
    val openCamera: () -> Unit = {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            cameraError = null
            cameraCapture.launch(null)
        } else {
            cameraPermission.launch(Manifest.permission.CAMERA)
        }
    }
    // Same pattern for the microphone: with permission granted, the panel opens only if start()
    // returns true.
    val openVoiceNotecapture: () -> Unit = {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            if (voiceNoteRecorder.start()) showVoiceRecorderPanel = true
        } else {
            voiceNotePermission.launch(Manifest.permission.RECORD_AUDIO)
        }
    }
    // The outer Box holds the main column and, after it, the overlays, so the overlays draw on top
    // of the screen.
    Box(modifier = modifier.fillMaxSize().background(colors.background)) {
        // Status bar, navigation bar and IME insets are applied to this column only, so the
        // composer moves up with the keyboard while the overlays do not get these paddings.
        Column(modifier = Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding().imePadding()) {
            Row(
                modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier.size(36.dp).clip(CircleShape).pressClickable { onBack() },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(SigaoIcons.Back, "Back", Modifier.size(24.dp), tint = themeAccent)
                }
                Spacer(Modifier.width(2.dp))
                val typingText = typingLabels ?: ""
                // Subtitle priority is the status flash first, then the typing label, then
                // presence. The first two are drawn in the accent color.
                val headerSubtitle = when {
                    statusFlash != null -> statusFlash ?: ""
                    typingText.isNotBlank() -> typingText
                    else -> activeThread.presenceSubtitle
                }
                val subtitleHighlighted = statusFlash != null || typingText.isNotBlank()
                // Tapping the title area opens the same details sheet as the info button.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(10.dp))
                        .pressClickable { showDetailsSheet = true }
                        .padding(horizontal = 2.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Group threads use GroupAvatar with a fixed second palette. One-to-one
                    // threads use PortraitAvatar with the thread's avatarUrl.
                    if (activeThread.isGroup) {
                        GroupAvatar(
                            activeThread.portraitPalette,
                            PortraitPalette.SLATE_CYAN,
                            size = 36.dp,
                            title = activeThread.title,
                            isOnline = activeThread.isOnline,
                        )
                    } else {
                        PortraitAvatar(
                            activeThread.portraitPalette,
                            36.dp,
                            isOnline = activeThread.isOnline,
                            avatarUrl = activeThread.avatarUrl,
                            title = activeThread.title,
                        )
                    }
                    Spacer(Modifier.width(10.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            activeThread.title,
                            color = colors.textPrimary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = typography.title,
                        )
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The timer prefix ends with a middle dot so it reads as one line with
                            // the subtitle that follows.
                            if (disappearingTimerLabel != null) {
                                Icon(SigaoIcons.Timer, "Disappearing messages active", Modifier.size(10.dp), tint = themeAccent)
                                Spacer(Modifier.width(3.dp))
                                Text(
                                    disappearingTimerLabel + " · ",
                                    color = themeAccent,
                                    maxLines = 1,
                                    style = typography.caption,
                                )
                            }
                            // weight(1f, fill = false) lets a long subtitle shrink and ellipsize,
                            // while a short one takes only the width it needs.
                            Text(
                                headerSubtitle,
                                modifier = Modifier.weight(1f, fill = false),
                                color = if (subtitleHighlighted) themeAccent else colors.textSecondary,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = typography.caption,
                            )
                        }
                    }
                }
                // Audio and video call buttons appear only in one-to-one threads.
                if (!activeThread.isGroup) {
                    Box(
                        modifier = Modifier.size(36.dp).clip(CircleShape).pressClickable { onStartAudioCall() },
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(SigaoIcons.Call, "Audio call", Modifier.size(21.dp), tint = themeAccent)
                    }
                    Box(
                        modifier = Modifier.size(36.dp).clip(CircleShape).pressClickable { onStartVideoCall() },
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(SigaoIcons.Video, "Video call", Modifier.size(22.dp), tint = themeAccent)
                        if (activeThread.isOnline) {
                            // A 9 dp circle of the background color with 1.5 dp padding leaves a 6
                            // dp online-colored center. The ring sets it apart from the video
                            // icon.
                            Box(
                                Modifier
                                    .align(Alignment.TopEnd)
                                    .offset((-4).dp, 6.dp)
                                    .size(9.dp)
                                    .clip(CircleShape)
                                    .background(colors.background)
                                    .padding(1.5.dp)
                                    .clip(CircleShape)
                                    .background(colors.online)
                            )
                        }
                    }
                }
                Box(
                    modifier = Modifier.size(36.dp).clip(CircleShape).pressClickable { showDetailsSheet = true },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(SigaoIcons.Info, "Conversation details", Modifier.size(22.dp), tint = themeAccent)
                }
            }
            HorizontalDivider(thickness = SigaoTheme.dividerThickness, color = colors.surfaceMuted)
            // searchOpen is set to true only by the details sheet's search action.
            AnimatedVisibility(
                visible = searchOpen,
                enter = expandVertically(tween(180)) + fadeIn(tween(150)),
                exit = shrinkVertically(tween(160)) + fadeOut(tween(120)),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    BasicTextField(
                        value = searchQuery,
                        onValueChange = { searchQuery = it },
                        modifier = Modifier.weight(1f),
                        textStyle = typography.body.copy(color = colors.textPrimary),
                        singleLine = true,
                        cursorBrush = SolidColor(themeAccent),
                    )
                    // The counter is 1-based, so position 0 of 3 matches reads 1/3.
                    Text(
                        if (searchMatches.isEmpty()) "0/0" else "${searchMatchIndex + 1}/${searchMatches.size}",
                        color = colors.textSecondary,
                        style = typography.caption,
                    )
                    Spacer(Modifier.width(8.dp))
                    // enabled keeps Next inert when there are no matches, so the modulo below
                    // never divides by zero.
                    Text(
                        "Next",
                        modifier = Modifier.clickable(enabled = searchMatches.isNotEmpty()) {
                            // Positions wrap: with 3 matches, Next from position 2 goes to (2 + 1)
                            // % 3 = 0 and scrolls back to the first match.
                            searchMatchIndex = (searchMatchIndex + 1) % searchMatches.size
                            val target = searchMatches[searchMatchIndex]
                            scope.launch { listState.animateScrollToItem(target) }
                        },
                        color = themeAccent,
                        style = typography.caption,
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        "Close",
                        modifier = Modifier.clickable {
                            // Clearing the query also empties searchMatches, which removes every
                            // match border.
                            searchOpen = false
                            searchQuery = ""
                        },
                        color = colors.textSecondary,
                        style = typography.caption,
                    )
                }
            }
            AnimatedVisibility(
                visible = pinnedMessage != null,
                enter = expandVertically(tween(180)) + fadeIn(tween(150)),
                exit = shrinkVertically(tween(160)) + fadeOut(tween(120)),
            ) {
                // The null check is needed because AnimatedVisibility still composes its content
                // during the exit animation, when pinnedMessage is already null. Tapping the row
                // scrolls to pinnedIndex, which is also the pinned message's LazyColumn item
                // index.
                pinnedMessage?.let { pinned ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { scope.launch { listState.animateScrollToItem(pinnedIndex) } }
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Pins that are not text show a fixed placeholder.
                        Text(
                            (pinned.content as? MessageContent.Text)?.body ?: "Pinned message",
                            modifier = Modifier.weight(1f),
                            color = colors.textPrimary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = typography.caption,
                        )
                        // Unpin goes through the same toggle callback as the Pin menu item.
                        Text(
                            "Unpin",
                            modifier = Modifier.clickable { onTogglePinnedMessage(pinned.id) },
                            color = themeAccent,
                            style = typography.caption,
                        )
                    }
                }
            }
            // weight(1f) gives the list all the height left between the header bars and the
            // composer.
            LazyColumn(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                state = listState,
                contentPadding = PaddingValues(12.dp),
                verticalArrangement = Arrangement.spacedBy(3.dp),
            ) {
                // Keys are message ids, so ids must be unique in the list. Keyed items keep their
                // state and scroll position when messages are inserted.
                itemsIndexed(messageClusters, key = { _, cluster -> cluster.first.id }) { _, cluster ->
                    val message = cluster.first
                    val content = message.content
                    // Bubble text for each content type; unlisted types show an empty bubble. The
                    // same text is used for reply snippets and copying.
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
                        // Outgoing bubbles fill with the theme brush and get white text, while
                        // incoming ones use the muted surface. A 1 dp accent border marks search
                        // matches. A tap acts only on photos, opening the viewer overlay, and a
                        // long-press opens this bubble's menu.
                        Box(
                            Modifier
                                .clip(RoundedCornerShape(18.dp))
                                .then(
                                    if (message.isOutgoing) Modifier.background(themeBrush)
                                    else Modifier.background(colors.surfaceMuted)
                                )
                                .then(
                                    if (message.id in matchedMessageIds) {
                                        Modifier.border(1.dp, themeAccent, RoundedCornerShape(18.dp))
                                    } else {
                                        Modifier
                                    }
                                )
                                .combinedClickable(
                                    onClick = { if (content is MessageContent.Photo) photoViewerRequest = content },
                                    onLongClick = { menuMessage = message },
                                )
                                .padding(horizontal = 12.dp, vertical = 8.dp)
                        ) {
                            Text(
                                preview,
                                color = if (message.isOutgoing) Color.White else colors.textPrimary,
                                style = typography.body,
                            )
                            // Each bubble hosts its own menu, anchored to the bubble box, and only
                            // the one whose id equals menuMessage's is expanded. Every item clears
                            // menuMessage after acting.
                            DropdownMenu(
                                expanded = menuMessage?.id == message.id,
                                onDismissRequest = { menuMessage = null },
                            ) {
                                // React always sends the thumbs-up emoji.
                                DropdownMenuItem(text = { Text("React") }, onClick = {
                                    onReactToMessage(message.id, "👍")
                                    menuMessage = null
                                })
                                // The reply snippet is the bubble's preview text, so an unlisted
                                // content type gives an empty snippet.
                                DropdownMenuItem(text = { Text("Reply") }, onClick = {
                                    replyDraft = ReplyQuotePreview(message.id, preview)
                                    menuMessage = null
                                })
                                // Edit is offered only for outgoing text. It loads the body into
                                // the draft, collapses the left actions and puts the composer in
                                // edit mode.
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
                                // Copies the preview text and flashes Copied in the header.
                                DropdownMenuItem(text = { Text("Copy") }, onClick = {
                                    clipboard.setText(AnnotatedString(preview))
                                    statusFlash = "Copied"
                                    menuMessage = null
                                })
                                // Pin goes through onTogglePinnedMessage, the same call the
                                // banner's Unpin uses.
                                DropdownMenuItem(text = { Text("Pin") }, onClick = {
                                    onTogglePinnedMessage(message.id)
                                    menuMessage = null
                                })
                                if (message.isOutgoing) {
                                    // One click calls both unsend callbacks, in this order, with
                                    // the same id.
                                    DropdownMenuItem(text = { Text("Unsend") }, onClick = {
                                        onStartUnsendAnimation(message.id)
                                        onCommitUnsend(message.id)
                                        menuMessage = null
                                    })
                                }
                            }
                        }
                        // The seen check comes first. When the newest outgoing message is also the
                        // seen one, it shows its seen label rather than connectionMark.
                        if (message.id == seenOutgoingMessageId) {
                            message.seenLabel?.let { Text(it, color = colors.textSecondary, style = typography.caption) }
                        } else if (message.id == latestOutgoingMessageId) {
                            Text(connectionMark, color = colors.textSecondary, style = typography.caption)
                        }
                    }
                }
                // Trailing typing row. Its index is messageClusters.size, which the auto-scroll
                // targets while someone is typing.
                if (isTyping) {
                    item {
                        Text(typingLabels.orEmpty(), color = themeAccent, style = typography.caption)
                    }
                }
            }
            // Edit banner. Cancel also clears the draft and reports that typing stopped.
            AnimatedVisibility(visible = editingMessage != null) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text("Editing message", Modifier.weight(1f), color = themeAccent, style = typography.caption)
                    Text(
                        "Cancel",
                        modifier = Modifier.clickable {
                            editingMessage = null
                            draftText = ""
                            onTypingChanged(false)
                        },
                        color = colors.textSecondary,
                        style = typography.caption,
                    )
                }
            }
            // While editing, replyDraft is left in place but hidden. Cancelling the edit shows it
            // again, while sending the edit clears it.
            AnimatedVisibility(visible = replyDraft != null && editingMessage == null) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        "Replying to " + (replyDraft?.snippet ?: ""),
                        modifier = Modifier.weight(1f),
                        color = themeAccent,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = typography.caption,
                    )
                    Text(
                        "Cancel",
                        modifier = Modifier.clickable { replyDraft = null },
                        color = colors.textSecondary,
                        style = typography.caption,
                    )
                }
            }
            // While recording, the voice panel replaces the whole composer row.
            if (showVoiceRecorderPanel) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 8.dp)
                        .height(42.dp)
                        .clip(RoundedCornerShape(21.dp))
                        .background(colors.surfaceMuted)
                        .padding(horizontal = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Discard cancels the recorder and hides the panel without sending anything.
                    Box(
                        modifier = Modifier.size(30.dp).clip(CircleShape).pressClickable {
                            voiceNoteRecorder.cancel()
                            showVoiceRecorderPanel = false
                        },
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(SigaoIcons.Trash, "Discard recording", Modifier.size(18.dp), tint = colors.danger)
                    }
                    Spacer(Modifier.width(8.dp))
                    // The dot grows with the current input level.
                    Box(Modifier.size((recordingLevel * 4.0f + 8.0f).dp).clip(CircleShape).background(colors.danger))
                    Spacer(Modifier.width(8.dp))
                    // Elapsed time is shown as minutes and zero-padded seconds: 75 seconds shows
                    // 1:15, and 5 seconds shows 0:05.
                    Text(
                        "${recordingSeconds / 60}:" + (recordingSeconds % 60).toString().padStart(2, '0'),
                        color = colors.textPrimary,
                        style = typography.mono,
                    )
                    Spacer(Modifier.width(10.dp))
                    Text(
                        "Recording...",
                        modifier = Modifier.weight(1f),
                        color = colors.textSecondary,
                        maxLines = 1,
                        style = typography.bodySmall,
                    )
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .clip(CircleShape)
                            .background(themeBrush)
                            .pressClickable(haptic = true) {
                                // The bytes are taken before the panel closes. A null result just
                                // closes the panel without sending.
                                val bytes = voiceNoteRecorder.takeAttachmentBytes()
                                showVoiceRecorderPanel = false
                                if (bytes != null) onSendVoiceNote(bytes)
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(SigaoIcons.Send, "Send voice message", Modifier.size(16.dp), tint = Color.White)
                    }
                }
            } else {
                // Camera, Photo and Voice show when the draft is empty and no edit is open, or
                // after a tap on +. Typing in the field collapses them back to +.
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
                        if (expanded) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(
                                    "Camera",
                                    modifier = Modifier.clip(CircleShape).pressClickable(onClick = openCamera).padding(6.dp),
                                    color = themeAccent,
                                )
                                Text(
                                    "Photo",
                                    modifier = Modifier.clip(CircleShape).pressClickable { attachmentPicker.launch("image/*") }.padding(6.dp),
                                    color = themeAccent,
                                )
                                Text(
                                    "Voice",
                                    modifier = Modifier.clip(CircleShape).pressClickable(onClick = openVoiceNotecapture).padding(6.dp),
                                    color = themeAccent,
                                )
                            }
                        } else {
                            // Expanding the actions also closes the expression sheet, so the two
                            // are not open together.
                            Text(
                                "+",
                                modifier = Modifier.clip(CircleShape).pressClickable {
                                    leftActionsExpanded = true
                                    showExpressionSheet = false
                                }.padding(6.dp),
                                color = themeAccent,
                            )
                        }
                    }
                    Spacer(Modifier.width(4.dp))
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .height(36.dp)
                            .clip(RoundedCornerShape(999.dp))
                            .background(colors.surfaceMuted)
                            .padding(start = 14.dp, end = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Each keystroke collapses the left actions. Typing status is reported
                        // only outside edit mode, as true while the text has non-blank content.
                        BasicTextField(
                            value = draftText,
                            onValueChange = { value ->
                                draftText = value
                                leftActionsExpanded = false
                                if (editingMessage == null) onTypingChanged(value.isNotBlank())
                            },
                            modifier = Modifier.weight(1f),
                            textStyle = typography.body.copy(color = colors.textPrimary, fontSize = 15.sp),
                            singleLine = true,
                            cursorBrush = SolidColor(themeAccent),
                            decorationBox = { innerTextField ->
                                Box(contentAlignment = Alignment.CenterStart) {
                                    // The placeholder tells edit mode apart from a new message.
                                    if (draftText.isEmpty()) {
                                        Text(
                                            if (editingMessage != null) "Edit message" else "Message",
                                            color = colors.textSecondary,
                                            style = typography.body,
                                        )
                                    }
                                    innerTextField()
                                }
                            },
                        )
                        Spacer(Modifier.width(6.dp))
                        // Always opens on the 3D reactions tab; a second tap closes the sheet.
                        Box(
                            modifier = Modifier.size(26.dp).clip(CircleShape).pressClickable {
                                expressionTab = ExpressionSheetTab.REACTIONS_3D
                                showExpressionSheet = !showExpressionSheet
                            },
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(SigaoIcons.Emoji, "Emoji and stickers", Modifier.size(20.dp), tint = themeAccent)
                        }
                    }
                    Spacer(Modifier.width(4.dp))
                    // Switches on non-blank text, so a whitespace-only draft shows the thumbs-up
                    // button rather than Send.
                    AnimatedContent(
                        targetState = draftText.isNotBlank(),
                        transitionSpec = { fadeIn(tween(120)) togetherWith fadeOut(tween(120)) },
                        label = "messengerRightSendOrThumbsUp",
                    ) { hasText ->
                        if (hasText) {
                            Box(
                                modifier = Modifier.size(32.dp).clip(CircleShape).pressClickable {
                                    // The trimmed text goes out either as an edit of the stored
                                    // message or as a new message with any reply quote. Afterwards
                                    // the draft, edit, reply and expanded actions are all reset,
                                    // and typing is reported false.
                                    val text = draftText.trim()
                                    val editing = editingMessage
                                    if (editing != null) {
                                        onEditMessage(editing.id, text)
                                        statusFlash = "Message edited"
                                    } else {
                                        onSendText(text, replyDraft)
                                    }
                                    draftText = ""
                                    editingMessage = null
                                    replyDraft = null
                                    leftActionsExpanded = false
                                    onTypingChanged(false)
                                },
                                contentAlignment = Alignment.Center,
                            ) {
                                Icon(SigaoIcons.Send, "Send", Modifier.size(20.dp), tint = themeAccent)
                            }
                        } else {
                            // Sends the thread's current quick-reaction spec, which the details
                            // sheet can change.
                            Text(
                                "👍",
                                modifier = Modifier.clip(CircleShape).pressClickable { onSend3dReaction(thumbsUpEmojiSpec) }.padding(4.dp),
                                fontSize = 22.sp,
                            )
                        }
                    }
                }
            }
            AnimatedVisibility(visible = showExpressionSheet) {
                Column(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        // One tab per ExpressionSheetTab value, labelled with its enum name.
                        ExpressionSheetTab.values().forEach { tab ->
                            Text(
                                tab.name,
                                modifier = Modifier.clickable { expressionTab = tab },
                                color = if (tab == expressionTab) themeAccent else Color.Gray,
                            )
                        }
                    }
                    Spacer(Modifier.height(8.dp))
                    // The reactions tab sends the catalog thumbs-up spec and closes the sheet.
                    // Every other tab shows the GIF search.
                    if (expressionTab == ExpressionSheetTab.REACTIONS_3D) {
                        Text(
                            "👍",
                            modifier = Modifier.clickable {
                                onSend3dReaction(SigaoSocialProSeedCatalog.messengerThumbsUpSpec)
                                showExpressionSheet = false
                            },
                            fontSize = 28.sp,
                        )
                    } else {
                        // Each keystroke both stores the query and calls onSearchGifs; results
                        // come back through proxiedGifs.
                        BasicTextField(
                            value = gifQuery,
                            onValueChange = {
                                gifQuery = it
                                onSearchGifs(it)
                            },
                            modifier = Modifier.fillMaxWidth(),
                            singleLine = true,
                            cursorBrush = SolidColor(themeAccent),
                        )
                        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            items(proxiedGifs) { gif ->
                                Text(
                                    gif.title,
                                    modifier = Modifier.clickable {
                                        // Picking a GIF sends it and closes the sheet.
                                        onSendGif(gif)
                                        showExpressionSheet = false
                                    },
                                    color = themeAccent,
                                )
                            }
                        }
                    }
                }
            }
        }
        // Copied to a local so the smart cast holds inside the lambdas below.
        val photo = pendingPhoto
        if (photo != null) {
            PhotoSendPreview(
                photo,
                themeBrush,
                themeAccent,
                { pendingPhoto = null },
                { caption: String, viewOnce: Boolean ->
                    if (viewOnce) onSendViewOncePhoto(photo.bytes) else onSendPhoto(photo.bytes, photo.mimeType, caption)
                    pendingPhoto = null
                },
            )
        }
        // While the viewer is open, system back closes it.
        val viewerPhoto = photoViewerRequest
        if (viewerPhoto != null) {
            BackHandler { photoViewerRequest = null }
            PhotoViewer(viewerPhoto, loadMediaBytes, { photoViewerRequest = null })
        }
        // Captured in a local so the chosen message stays fixed inside the send lambda.
        val forwardTarget = forwardingMessage
        if (forwardTarget != null) {
            BackHandler { forwardingMessage = null }
            // Choosing a target forwards the message, closes the sheet and flashes Forwarded.
            ForwardSheet(
                otherConversations,
                { forwardingMessage = null },
                { target: ConversationSummary ->
                    onForwardMessage(target, forwardTarget)
                    forwardingMessage = null
                    statusFlash = "Forwarded"
                },
            )
        }
        // Most actions that leave the sheet close it first. Mute, theme, quick reaction,
        // disappearing timer and link copy leave it open, and the theme picker draws over it.
        if (showDetailsSheet) {
            BackHandler { showDetailsSheet = false }
            ConversationDetailsContent(
                activeThread,
                shareLink,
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
                    // Scrolls only when the pinned message is among the loaded clusters.
                    if (pinnedIndex >= 0) scope.launch { listState.animateScrollToItem(pinnedIndex) }
                },
                { seconds: Int ->
                    onSetDisappearingTimer(seconds)
                    statusFlash = "Disappearing messages updated"
                },
                {
                    clipboard.setText(AnnotatedString(shareLink))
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
        // Composed after the details sheet, so it draws over it. Its back handler is added later,
        // so system back reaches it first.
        if (showThemePicker) {
            BackHandler { showThemePicker = false }
            // Picking a preset reports it and closes only the picker. The new colors appear once
            // activeThread's themeKey changes.
            ThemePickerSheet(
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
