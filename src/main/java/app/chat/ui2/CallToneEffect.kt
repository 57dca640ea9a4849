/*
 * Plays call tones through an optional ToneGenerator, based on the call phase read once when
 * invoked. While ringing in either direction, it repeats a 900 ms ringtone until cancelled. On
 * connect, it stops any tone and plays a 140 ms beep; on end, it stops the tone. Every generator
 * call is wrapped in runCatching, so its exceptions are dropped, and a null generator turns each
 * call into a no-op.
 */
package app.chat.ui2

import android.media.ToneGenerator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import win.sigao.app.data.ActiveCallSessionState
import win.sigao.app.data.CallSessionPhase

class CallToneEffect(
    private val callState: ActiveCallSessionState,
    private val toneGenerator: ToneGenerator?,
) {
    suspend operator fun CoroutineScope.invoke() {
        when (callState.phase) {
            CallSessionPhase.RINGING_OUTGOING,
            CallSessionPhase.RINGING_INCOMING,
            -> {
                // Repeats the ringtone until the effect is cancelled
                while (isActive) {
                    runCatching {
                        toneGenerator?.startTone(ToneGenerator.TONE_SUP_RINGTONE, 900)
                    }
                    // The delay is a cancellable suspension point, which is what ends the loop. A
                    // 2.8 s period against a 0.9 s tone leaves about 1.9 s of silence between
                    // rings.
                    delay(2_800)
                }
            }

            CallSessionPhase.CONNECTED -> {
                runCatching { toneGenerator?.stopTone() }
                runCatching {
                    toneGenerator?.startTone(
                        ToneGenerator.TONE_PROP_BEEP,
                        140,
                    )
                }
            }

            CallSessionPhase.ENDED -> runCatching {
                toneGenerator?.stopTone()
            }
        }
    }
}
