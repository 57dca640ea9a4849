/*
 * Polls the recorder's normalized amplitude into levelSink every 120 ms while recordingFlag stays
 * true, resetting counter to zero once at the start.
 */
package app.chat.ui2

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import win.sigao.app.data.SigaoVoiceRecorder

internal suspend fun amplitudePollLoop(
    recorder: SigaoVoiceRecorder,
    recordingFlag: MutableState<Boolean>,
    counter: MutableIntState,
    levelSink: MutableFloatState
) {
    // Returns without resetting counter when not recording.
    if (!recordingFlag.value) return
    counter.intValue = 0
    while (recordingFlag.value) {
        levelSink.floatValue = recorder.pollNormalizedAmplitude()
        delay(120)
    }
}
