/*
 * Draws the call log and the live call screen from state and callbacks passed in by the caller.
 * CallLogsScreen picks between a placeholder and a lazy list whose row content and keys come from
 * helper objects. ActiveCallScreen lays out a header, an optional video preview, the peer details
 * and a phase-dependent control row, and keeps only one value of its own: an elapsed-seconds
 * counter handed to the duration timer. Its side effects are keyed separately: a new call id
 * replaces the tone generator and the call-disposal effect, a phase change restarts the tone and
 * timer, and only the mute and speaker flags reapply audio settings.
 */
package app.ui.call

import android.content.Context
import android.media.ToneGenerator
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import android.media.AudioManager
import app.chat.theme.SigaoTheme
import app.chat.ui2.CallDurationTimer
import app.chat.ui2.CallToneEffect
import app.chat.ui2.ListRowRenderer
import app.render.PortraitAvatar
import app.ui.icons.Icons
import app.ui.render.LambdaRouter
import app.ui.render.SwitchLambda
import win.sigao.app.R
import win.sigao.app.data.ActiveCallSessionState
import win.sigao.app.data.CallLogEntry
import win.sigao.app.data.CallSessionPhase

// CallUiUtils' call screens (CallUiUtils.kt holds the rest of the class): the call log and the
// full-screen call. Both draw the app's icons (app.ui.icons.Icons) and the active call the
// person's avatar (app.render.PortraitAvatar), which come with the icon chain, and the call log
// its rows (app.chat.ui2.ListRowRenderer). Callers write CallUiUtils.CallLogsScreen(...) /
// CallUiUtils.ActiveCallScreen(...) as before.

@Composable
fun CallUiUtils.Companion.CallLogsScreen(
    callLogs: List<CallLogEntry>,
    onStartNewMessageSearch: () -> Unit,
    onRedialPeer: (String, String, String, Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    val palette = SigaoTheme.currentPalette()
    val typography = SigaoTheme.currentTokens()
    // An empty list shows a centred placeholder whose button runs
    // onStartNewMessageSearch, and no list is built.
    val empty = callLogs.isEmpty()
    if (empty) {
        // fillMaxSize comes before padding, so the placeholder takes the whole area and its
        // content sits 32 dp in from every edge.
        val containerModifier = modifier.fillMaxSize().padding(32.dp)
        Box(containerModifier, contentAlignment = Alignment.Center) {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                // clip precedes background, so the 56 dp fill is painted as a circle; in the
                // reverse order it would be a square.
                val iconBackground = Modifier.size(56.dp).clip(CircleShape).background(palette.headerCircleBg)
                Box(iconBackground, contentAlignment = Alignment.Center) {
                    Icon(Icons.getCallsHandset(), null, Modifier.size(24.dp), tint = palette.textPrimary)
                }
                // copy keeps the rest of threadContactTitle and only overrides the size to 17 sp.
                val titleStyle = typography.threadContactTitle.copy(fontSize = 17.sp)
                Text("No recent calls", color = palette.textPrimary, style = titleStyle)
                val bodyStyle = typography.inboxSnippetRead
                Text("Start an end-to-end encrypted audio or video call with a friend.", color = palette.textSecondary, style = bodyStyle)
                Spacer(Modifier.height(6.dp))
                // The corner radius of 19 dp is half the 38 dp height, so the button ends are full
                // semicircles.
                val buttonBackground = Modifier.height(38.dp).clip(RoundedCornerShape(19.dp)).background(palette.accentPrimary)
                // The click modifier sits after clip and background and before the padding, so the
                // whole pill, its 20 dp side margins included, takes the tap.
                val buttonModifier = buttonBackground.clickableCard(haptic = true, onClick = onStartNewMessageSearch)
                    .padding(horizontal = 20.dp)
                Box(buttonModifier, contentAlignment = Alignment.Center) {
                    Text("Start a call", color = Color.White, style = typography.filterPillLabel)
                }
            }
        }
        return
    }
    val listModifier = modifier.fillMaxSize()
    // The 8 dp padding is on the list content, not the list, so it shows above the first row and
    // below the last.
    val contentPadding = PaddingValues(vertical = 8.dp)
    // The row lambda is rebuilt when callLogs, onRedialPeer, typography or palette change.
    val listContent: LazyListScope.() -> Unit = remember(callLogs, onRedialPeer, typography, palette) {
        {
            // Each row's key comes from its entry through LambdaRouter(10), and the !! turns a
            // null key into an exception. LazyColumn also requires keys to be unique, so two
            // entries with the same key make it throw. A ListRowRenderer of CallLogRowKind is
            // built per row and invoked with the item scope and index.
            items(callLogs.size, key = { LambdaRouter(10)(callLogs[it])!! }) { index ->
                ListRowRenderer(callLogs, onRedialPeer, palette, typography, ListRowRenderer.CallLogRowKind)(this, index)
            }
        }
    }
    LazyColumn(listModifier, contentPadding = contentPadding, content = listContent)
}

/**
 * The action callbacks only report taps; the mute, speaker and phase shown change only when the
 * caller passes in an updated state.
 */
@Composable
fun CallUiUtils.Companion.ActiveCallScreen(
    state: ActiveCallSessionState,
    onAcceptCall: () -> Unit,
    onEndOrDeclineCall: () -> Unit,
    onToggleMicMute: () -> Unit,
    onToggleSpeakerphone: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Children use this bare Modifier, while the caller's modifier is applied once, to the outer
    // Box.
    val baseModifier = Modifier
    val typography = SigaoTheme.currentTokens()
    val context = LocalContext.current
    val callId = state.callId
    val phase = state.phase
    // elapsedSeconds is a fresh counter starting at 0 whenever callId or phase
    // changes, so the count starts over at each phase.
    val elapsedSeconds = remember(callId, phase) { mutableLongStateOf(0L) }
    val disposeCallId = state.callId
    val callDisposal = remember(context) { SwitchLambda(context, 3) }
    // When callId changes, or the screen leaves composition, the previous result's dispose runs
    // before a new one is made; the cast throws if SwitchLambda's result is not a
    // DisposableEffectResult.
    DisposableEffect(disposeCallId) { callDisposal(this) as DisposableEffectResult }
    val toneCallId = state.callId
    // In ToneGenerator(0, 55), stream type 0 is AudioManager.STREAM_VOICE_CALL and
    // 55 is the volume on its 0-100 scale. One generator is made per callId. If
    // the constructor throws, runCatching leaves it null, and the code below must
    // accept a null generator.
    val toneGenerator = remember(toneCallId) { runCatching { ToneGenerator(0, 55) }.getOrNull() }
    // Keyed on the generator, so a new generator from a new call id gets a new release lambda;
    // when two call ids in a row both fail to build one, the key stays null and neither this nor
    // the effect below is rebuilt.
    val toneRelease = remember(toneGenerator) { SwitchLambda(toneGenerator, 4) }
    // This effect is keyed on the generator instance, so each call id's generator gets
    // its own effect.
    DisposableEffect(toneGenerator) { toneRelease(this) as DisposableEffectResult }
    val toneEffectCallId = state.callId
    val toneEffectPhase = state.phase
    // A new CallToneEffect is made for every new state, but the LaunchedEffect below keeps the
    // instance, and the state, it was launched with until callId or phase changes, so a change
    // such as a mute toggle does not replace it.
    val toneEffect = remember(state, toneGenerator) { CallToneEffect(state, toneGenerator) }
    // The tone effect restarts when callId or phase changes.
    LaunchedEffect(toneEffectCallId, toneEffectPhase) { with(toneEffect) { invoke() } }
    val timerPhase = state.phase
    val connectedAtMs = state.connectedAtMs
    // The same holds for the timer: it keeps the state it was launched with until phase or
    // connectedAtMs changes. The counter it receives is reset only by a callId or phase change, so
    // a new connectedAtMs alone restarts the timer without zeroing elapsedSeconds.
    val timerEffect = remember(state, elapsedSeconds) { CallDurationTimer(state, elapsedSeconds) }
    // The timer effect restarts when phase or connectedAtMs changes.
    LaunchedEffect(timerPhase, connectedAtMs) { with(timerEffect) { invoke() } }
    val speakerOn = state.isSpeakerOn
    val micMuted = state.isMicMuted
    // The audio effect restarts when the speaker or mute flag changes.
    LaunchedEffect(speakerOn, micMuted) {
        // Apply the call's mute and speaker settings to the system audio manager
        runCatching {
            // If the service is absent or is not an AudioManager, both settings are skipped.
            val manager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            // Mute is applied before speaker, and both sit in one runCatching, so if setting mute
            // throws, the speaker setting is skipped as well and nothing is reported.
            manager?.isMicrophoneMute = state.isMicMuted
            manager?.isSpeakerphoneOn = state.isSpeakerOn
        }
    }

    val fillModifier = modifier.fillMaxSize()
    // background comes before the inset paddings, so black fills behind the status and navigation
    // bars while all content is kept clear of them.
    val screenModifier = fillModifier.background(Color.Black).statusBarsPadding().navigationBarsPadding()
    val screenPadding = 24f
    // The remaining padding is 24 dp left and right and 28 dp top and bottom, inside the insets.
    val paddedModifier = screenModifier.padding(screenPadding.dp, 28f.dp)
    // Every child sets its own align, so the TopStart default does not place any of them.
    Box(paddedModifier, contentAlignment = Alignment.TopStart) {
        // Encryption notice at the top of the screen.
        val headerModifier = baseModifier.align(Alignment.TopCenter)
        val centerVertically = Alignment.CenterVertically
        Row(headerModifier, horizontalArrangement = Arrangement.Start, verticalAlignment = centerVertically) {
            // The cast throws a ClassCastException if the icon value is not an ImageVector; the
            // same holds for each such cast below.
            val lockIcon = Icons.quietPadlock.value as ImageVector
            val headerTint = Color.White.copy(alpha = 0.55f)
            val compactSpacing = 12f
            Icon(lockIcon, null, baseModifier.size(compactSpacing.dp), tint = headerTint)
            val smallGap = 6f
            Spacer(baseModifier.width(smallGap.dp))
            val encryptionLabel = stringResource(R.string.end_to_end_encrypted)
            val encryptionStyle = typography.threadPresenceSubline
            Text(encryptionLabel, color = Color.White.copy(alpha = 0.55f), style = encryptionStyle)
        }

        val video = state.isVideo
        val center = Alignment.Center
        val centerHorizontally = Alignment.CenterHorizontally
        // The small preview card is shown only for a connected video call.
        if (video && state.phase == CallSessionPhase.CONNECTED) {
            val previewAnchor = baseModifier.align(Alignment.TopEnd)
            val previewTopPadding = 36f
            val previewAvatarSize = 36f
            // The preview is 88 by 124 dp, pinned to the top-right corner and moved 36 dp down
            // from it.
            val previewSize = previewAnchor.padding(top = previewTopPadding.dp).width(88f.dp).height(124f.dp)
            val previewCorner = 16f
            val previewClip = previewSize.clip(RoundedCornerShape(previewCorner.dp))
            // Clip, background and border share the 16 dp rounded shape, so the fill and the 1 dp
            // outline follow the same corners.
            val previewModifier = previewClip.background(Color(4279505940L))
                .border(1f.dp, Color.White.copy(alpha = 0.18f), RoundedCornerShape(previewCorner.dp))
            Box(previewModifier, contentAlignment = center) {
                Column(verticalArrangement = Arrangement.spacedBy(6f.dp), horizontalAlignment = centerHorizontally) {
                    PortraitAvatar(state.portraitPalette, previewAvatarSize)
                    val cameraIcon = Icons.videoCinemaFrame.value as ImageVector
                    val cameraTint = Color.White.copy(alpha = 0.72f)
                    Icon(cameraIcon, "Camera active", baseModifier.size(14f.dp), tint = cameraTint)
                }
            }
        }

        // Peer avatar, name, handle and call status.
        val infoModifier = baseModifier.align(center)
        Column(infoModifier, verticalArrangement = Arrangement.Top, horizontalAlignment = centerHorizontally) {
            // The large avatar gets the peer's name as fallbackLabel; the small preview avatar
            // above gets none.
            PortraitAvatar(state.portraitPalette, 104f, fallbackLabel = state.peerDisplayName)
            Spacer(baseModifier.height(20f.dp))
            val peerDisplayName = state.peerDisplayName
            val nameStyle = typography.brandWordmark.copy(fontSize = 24.sp)
            Text(peerDisplayName, color = Color.White, style = nameStyle)
            // A blank handle drops both the 4 dp spacer and the text, so no gap is left under the
            // name.
            if (state.peerHandle.isNotBlank()) {
                Spacer(baseModifier.height(4f.dp))
                // A leading @ is added unless the handle already starts with "@".
                val handleText = if (state.peerHandle.startsWith("@")) state.peerHandle else "@" + state.peerHandle
                val handleStyle = typography.inboxSnippetRead
                Text(handleText, color = Color.White.copy(alpha = 0.65f), style = handleStyle)
            }
            Spacer(baseModifier.height(12f.dp))
            // CONNECTED shows minutes and seconds taken from elapsedSeconds. Example: 125 s
            // gives 2 and 5, each padded to 2 digits. Minutes are not capped at 60, so
            // 3725 s shows 62.
            val statusText = when (state.phase) {
                // This when is an expression over the phase enum, so it must cover every constant;
                // a new phase will not compile until it gets a status text here.
                CallSessionPhase.RINGING_OUTGOING -> if (state.isVideo) "Video calling..." else "Calling..."
                CallSessionPhase.RINGING_INCOMING -> if (state.isVideo) "Incoming video call" else "Incoming audio call"
                CallSessionPhase.CONNECTED ->
                    (elapsedSeconds.longValue / 60L).toString().padStart(2, '0') +
                        ":" +
                        (elapsedSeconds.longValue % 60L).toString().padStart(2, '0')
                CallSessionPhase.ENDED -> "Call ended"
            }
            val statusStyle = typography.tabularTimestamp.copy(fontSize = 15.sp, fontWeight = FontWeight.Medium)
            // The connected status uses the same colour value as the accept button; other phases
            // use white at 78% opacity.
            Text(
                statusText,
                color = if (state.phase == CallSessionPhase.CONNECTED) Color(4281442892L) else Color.White.copy(alpha = 0.78f),
                style = statusStyle
            )
        }

        val currentPhase = state.phase
        val incomingPhase = CallSessionPhase.RINGING_INCOMING
        val bottomCenter = Alignment.BottomCenter
        // An incoming call gets only decline and accept. Every other phase, ENDED
        // included, gets mute, speaker and end.
        if (currentPhase == incomingPhase) {
            // The 24 dp bottom padding adds to the outer 28 dp, so the controls sit 52 dp above
            // the navigation inset.
            val controlsModifier = baseModifier.align(bottomCenter).fillMaxWidth().padding(bottom = screenPadding.dp)
            Row(controlsModifier, horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = centerVertically) {
                val incomingButtonSize = 64f
                // clip comes before background and clickable, so the fill and the click indication
                // are both confined to the 64 dp circle.
                val declineClip = baseModifier.size(incomingButtonSize.dp).clip(CircleShape)
                val declineBackground = declineClip.background(Color(4293140031L))
                // Decline and end both run onEndOrDeclineCall.
                val declineButton = declineBackground.clickable(onClick = onEndOrDeclineCall)
                Box(declineButton, contentAlignment = center) {
                    val declineIcon = Icons.phoneEndHangup.value as ImageVector
                    val declineTint = Color.White
                    val incomingIconSize = 26f
                    Icon(declineIcon, "Decline", baseModifier.size(incomingIconSize.dp), tint = declineTint)
                }
                val acceptClip = baseModifier.size(incomingButtonSize.dp).clip(CircleShape)
                val acceptBackground = acceptClip.background(Color(4281442892L))
                val acceptButton = acceptBackground.clickable(onClick = onAcceptCall)
                Box(acceptButton, contentAlignment = center) {
                    // The accept icon follows the call type: the camera frame for video, the
                    // handset for audio.
                    val acceptIcon = if (state.isVideo) Icons.videoCinemaFrame.value as ImageVector else Icons.getCallsHandset()
                    val acceptTint = Color.White
                    Icon(acceptIcon, "Accept", baseModifier.size(26f.dp), tint = acceptTint)
                }
            }
        } else {
            val controlsModifier = baseModifier.align(bottomCenter).fillMaxWidth().padding(bottom = screenPadding.dp)
            Row(controlsModifier, horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = centerVertically) {
                // Mute and speaker are 54 dp; the end button below is larger, at 62 dp.
                val controlButtonSize = 54f
                val muteClip = baseModifier.size(controlButtonSize.dp).clip(CircleShape)
                // A setting that is on shows a white button with a black icon; off shows the dark
                // fill with a white icon.
                val muteBackground = muteClip.background(if (state.isMicMuted) Color.White else Color(4282006332L))
                val muteButton = muteBackground.clickable(onClick = onToggleMicMute)
                Box(muteButton, contentAlignment = center) {
                    // The mute icon swaps to the slashed microphone while muted; the content
                    // description stays the same in both states.
                    val muteIcon = if (state.isMicMuted) Icons.micOffSlash.value as ImageVector else Icons.voiceNoteMic.value as ImageVector
                    val muteTint = if (state.isMicMuted) Color.Black else Color.White
                    val controlIconSize = 22f
                    Icon(muteIcon, "Mute Microphone", baseModifier.size(controlIconSize.dp), tint = muteTint)
                }
                val speakerClip = baseModifier.size(controlButtonSize.dp).clip(CircleShape)
                val speakerBackground = speakerClip.background(if (state.isSpeakerOn) Color.White else Color(4282006332L))
                val speakerButton = speakerBackground.clickable(onClick = onToggleSpeakerphone)
                Box(speakerButton, contentAlignment = center) {
                    val speakerIcon = Icons.speakerWave.value as ImageVector
                    val speakerTint = if (state.isSpeakerOn) Color.Black else Color.White
                    Icon(speakerIcon, "Speakerphone", baseModifier.size(22f.dp), tint = speakerTint)
                }
                val endClip = baseModifier.size(62f.dp).clip(CircleShape)
                val endBackground = endClip.background(Color(4293140031L))
                // In the ENDED phase this row still shows, and the end button still calls
                // onEndOrDeclineCall.
                val endButton = endBackground.clickable(onClick = onEndOrDeclineCall)
                Box(endButton, contentAlignment = center) {
                    val endIcon = Icons.phoneEndHangup.value as ImageVector
                    val endTint = Color.White
                    Icon(endIcon, "End Call", baseModifier.size(26f.dp), tint = endTint)
                }
            }
        }
    }
}
