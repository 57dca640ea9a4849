package app.chat.actions

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

/**
 * Callbacks over a progress and a flag, selected by [kind]. Kind 11 is a voice note's end of
 * playback: the progress goes back to the start and the flag (playing) turns off.
 */
class SendAction(
    private val kind: Int,
    private val progress: MutableFloatState,
    private val flag: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        progress.floatValue = 0f
        flag.value = false
    }
}
