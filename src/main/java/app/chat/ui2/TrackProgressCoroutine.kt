/*
 * Polling loop that keeps the shared progress in step with playback while isPlaying is true. It
 * returns at once if isPlaying is false on entry. The track id comes from trackUrlState or, when
 * that is null, from callback on Dispatchers.IO.
 */
package app.chat.ui2

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import win.sigao.app.data.SigaoVoicePlayer

class TrackProgressCoroutine(
    private val callback: () -> Any?,
    private val progress: MutableFloatState,
    private val isPlaying: MutableState<Boolean>,
    private val trackUrlState: MutableState<String?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!isPlaying.value) {
            return
        }
        val trackId: String? = trackUrlState.value ?: withContext(Dispatchers.IO) { callback() as String? }
        // Every 65 ms while playing: read the player's progress, or step a simulated one when there is no track
        while (isPlaying.value) {
            // A stop set elsewhere is noticed only at the next loop check, after this tick's
            // update has run.
            delay(65L)
            if (trackId != null) {
                val fraction: Float? = SigaoVoicePlayer.currentProgressFraction(trackId)
                if (fraction != null) {
                    progress.floatValue = fraction
                } else {
                    // A null fraction from the player sets isPlaying false, which ends the loop
                    // after this tick.
                    isPlaying.value = false
                }
            } else {
                // With no track, 0.02 per 65 ms tick fills progress from 0 in 50 ticks, about 3.25
                // s. It then resets to 0 and stops.
                progress.floatValue = progress.floatValue + 0.02f
                if (progress.floatValue >= 1.0f) {
                    progress.floatValue = 0.0f
                    isPlaying.value = false
                }
            }
        }
    }
}
