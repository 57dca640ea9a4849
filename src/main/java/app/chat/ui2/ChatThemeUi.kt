package app.chat.ui2

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import app.chat.icons.ChatIcons
import app.chat.theme.AppTheme
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import win.sigao.app.data.MessageContent
import win.sigao.app.data.SigaoSocialProSeedCatalog

object ChatThemeUi {

    @JvmField
    val AccentGreen = t.u_2(0.32f, 0.72f, 0f)

    /** Image tile over a two-color gradient, with the label as a caption. */
    @Composable
    fun drawLabel(
        label: String,
        subtitle: String,
        textColor: Long,
        iconColor: Long,
        modifier: Modifier,
    ) {
        val t = AppTheme.currentTokens()
        // The two Long values are read as ARGB colors. linearGradient's default runs them from the
        // top-left corner to the bottom-right corner.
        Box(
            modifier = modifier
                .clip(RoundedCornerShape(12.dp))
                .background(Brush.linearGradient(listOf(Color(textColor), Color(iconColor)))),
        ) {
            IconRow(subtitle, label, Modifier.fillMaxSize())
            // Declared after the row so the caption draws on top, in the bottom-left corner.
            Text(
                text = label,
                modifier = Modifier.align(Alignment.BottomStart).padding(8.dp),
                color = Color.White,
                style = t.canvasBody,
            )
        }
    }

    /** Voice-note bubble: play/pause button, waveform and remaining seconds. */
    @Composable
    fun drawVoiceNote(
        voiceNote: MessageContent.VoiceNote,
        isMine: Boolean,
        mineStyle: Brush,
        threadStack: Color,
        send: () -> Unit,
        outline: Shape,
        modifier: Modifier,
    ) {
        val c = AppTheme.currentPalette()
        val t = AppTheme.currentTokens()
        val scope = rememberCoroutineScope()
        var isPlaying by remember { mutableStateOf(false) }
        val progress = remember { mutableFloatStateOf(0f) }
        // Starts from the stored local path and restarts when the media id or path changes. With
        // no local file but a media id, send() is called once to request the audio.
        val audioPath by produceState(voiceNote.localAudioPath, voiceNote.mediaId, voiceNote.localAudioPath) {
            if (value == null && voiceNote.mediaId != null) send()
        }
        // Keyed on both values, so this runs again when playback starts or the path arrives.
        // Playing without a path is turned back off and the media is requested again.
        LaunchedEffect(isPlaying, audioPath) {
            if (!isPlaying) return@LaunchedEffect
            if (audioPath == null) {
                isPlaying = false
                send()
                return@LaunchedEffect
            }
            progress.floatValue = 0f
        }
        // While playing, count down from the full duration by the played fraction.
        val remaining = if (isPlaying) {
            ((1f - progress.floatValue) * voiceNote.durationSeconds).roundToInt().coerceAtLeast(0)
        } else {
            // When stopped, the full duration shows even if a tap moved the progress.
            voiceNote.durationSeconds
        }
        Row(
            modifier = modifier
                .width(236.dp)
                .height(46.dp)
                .clip(outline)
                .then(if (isMine) Modifier.background(mineStyle) else Modifier.background(c.incomingBubble))
                .padding(horizontal = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(30.dp)
                    .clip(CircleShape)
                    .background(if (isMine) Color.White.copy(alpha = 0.22f) else c.accent)
                    .clickable {
                        // Pausing keeps the progress, but starting again always resets it to zero.
                        if (isPlaying) {
                            isPlaying = false
                        } else {
                            scope.launch {
                                if (audioPath == null) send()
                                progress.floatValue = 0f
                                isPlaying = true
                            }
                        }
                    },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = if (isPlaying) ChatIcons.Pause else ChatIcons.Play,
                    contentDescription = if (isPlaying) "Pause voice message" else "Play voice message",
                    modifier = Modifier.size(15.dp),
                    tint = if (isMine) Color.White else c.onAccent,
                )
            }
            Spacer(Modifier.width(8.dp))
            // Only a full 28-bar waveform is drawn as recorded; anything else falls back to the default.
            val amplitudes = if (voiceNote.amplitudes.size == 28) {
                voiceNote.amplitudes
            } else {
                SigaoSocialProSeedCatalog.defaultVoiceWaveform
            }
            Canvas(
                modifier = Modifier
                    .weight(1f)
                    .height(24.dp)
                    .pointerInput(audioPath) {
                        // A tap seeks to the fraction of the width, so a tap at 30% of the width
                        // sets progress to 0.3. Taps do nothing until a path exists.
                        detectTapGestures { offset ->
                            if (audioPath != null) {
                                progress.floatValue = (offset.x / size.width).coerceIn(0f, 1f)
                            }
                        }
                    },
            ) {
                // Each bar gets an equal slot and fills half of it, so the other half is the gap.
                // With 28 bars on a 140 px canvas, each slot is 5 px and each bar is 2.5 px.
                val barCount = amplitudes.size
                val slot = size.width / barCount
                val barWidth = slot / 2
                // A bar counts as played when its index is below progress times the bar count. At
                // progress 0.5 with 28 bars, bars 0 to 13 are played.
                amplitudes.forEachIndexed { index, amplitude ->
                    val played = index < progress.floatValue * barCount
                    val barColor = when {
                        played && isMine -> Color.White
                        played -> threadStack
                        isMine -> Color.White.copy(alpha = 0.4f)
                        else -> c.textSecondary
                    }
                    // The amplitude is used as a fraction of the canvas height, and the bar is
                    // centered vertically.
                    val barHeight = size.height * amplitude
                    drawRoundRect(
                        color = barColor,
                        topLeft = Offset(index * slot, (size.height - barHeight) / 2),
                        size = Size(barWidth, barHeight),
                        cornerRadius = CornerRadius(barWidth / 2),
                    )
                }
            }
            Spacer(Modifier.width(8.dp))
            // The seconds are padded to two digits after a fixed "0:", so 7 shows as 0:07.
            Text(
                text = "0:" + remaining.toString().padStart(2, '0'),
                color = if (isMine) Color.White.copy(alpha = 0.9f) else c.textSecondary,
                style = t.timestamp,
            )
        }
    }
}
