package app.ui

import android.media.ToneGenerator
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/**
 * The call screen's tone DisposableEffect (SwitchLambda kind 4): when the screen leaves or the
 * generator is replaced, stops any tone still sounding and frees the generator. A generator that
 * could not be made is null, and then there is nothing to free.
 */
@Suppress("UNUSED_PARAMETER")
class ToneGeneratorEffect(scope: DisposableEffectScope, private val toneGenerator: ToneGenerator?) : DisposableEffectResult {
    override fun dispose() {
        runCatching {
            toneGenerator?.stopTone()
            toneGenerator?.release()
        }
    }
}
