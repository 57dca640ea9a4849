/*
 * Toggles a voice track. It uses trackUrlState's id or, when that is null, calls callback on
 * Dispatchers.IO and casts the result to String?. With an id, SigaoVoicePlayer.playOrToggle
 * receives the id, the current progress and a SendAction over the same states, and its result
 * becomes isPlaying. Without an id, isPlaying simply flips.
 */
package app.chat.ui2

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import app.chat.actions.SendAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import win.sigao.app.data.SigaoVoicePlayer

class TogglePlaybackCoroutine(
    private val callback: () -> Any?,
    private val progress: MutableFloatState,
    private val trackUrlState: MutableState<String?>,
    private val isPlaying: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val trackId: String? = trackUrlState.value ?: withContext(Dispatchers.IO) { callback() as String? }
        if (trackId != null) {
            isPlaying.value = SigaoVoicePlayer.playOrToggle(trackId, progress.floatValue, SendAction(11, progress, isPlaying))
        } else {
            isPlaying.value = !isPlaying.value
        }
    }
}
