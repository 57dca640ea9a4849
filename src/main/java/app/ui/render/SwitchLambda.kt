/*
 * Packs several unrelated Compose callbacks into one function object, and the integer kind fixed
 * at construction picks the branch. Each call casts the argument and the captured value to the
 * types that branch expects, so a mismatched pair fails with a ClassCastException. The branches
 * set semantics, raise a flag, derive a five-digit code from bytes, build audio-focus and
 * tone-generator disposable effects, and match profiles by account id.
 */
package app.ui.render

import androidx.compose.runtime.DisposableEffectScope
import app.chat.ui2.AudioFocusReleaser
import app.ui.ToneGeneratorEffect
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import kotlin.jvm.internal.Ref
import win.sigao.app.bridge.SigaoRustBridge
import win.sigao.app.data.UserProfile

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.ToneGenerator

/**
 * Single-argument callback whose behaviour is selected by [kind]; [captured] holds the value
 * the selected branch works on.
 */
class SwitchLambda(
    @JvmField val captured: Any?,
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        // Any kind outside 0..4 falls through to the profile comparison, so a new branch must be
        // placed before else.
        return when (kind) {
            0 -> {
                val semantics = value as SemanticsPropertyReceiver
                // The text is written before the heading mark.
                semantics.contentDescription = captured as String
                semantics.heading()
                Unit
            }
            // The argument is ignored; callers see the call only through the captured BooleanRef.
            1 -> {
                (captured as Ref.BooleanRef).element = true
                Unit
            }
            2 -> {
                val index = value as Int
                // Only initializes the bridge object; the code itself is derived below.
                SigaoRustBridge
                val bytes = captured as ByteArray
                // The offset is at most size - 3, so all three bytes read stay in range, and the
                // array needs at least three bytes. For example, index 3 with 10 bytes gives 6 % 8
                // = 6 and reads bytes 6, 7 and 8.
                val offset = index * 2 % (bytes.size - 2)
                // The three bytes form a big-endian unsigned 24-bit value. Its value modulo 100000
                // is zero-padded to five digits, so 1234 becomes 01234.
                val high = ((bytes[offset].toInt() and 0xff) shl 16) or
                    ((bytes[1 + offset].toInt() and 0xff) shl 8)
                (((bytes[offset + 2].toInt() and 0xff) or high) % 100000).toString().padStart(5, '0')
            }
            3 -> {
                val context = captured as Context
                val scope = value as DisposableEffectScope
                // A missing service or a platform exception yields defaults instead of failing the
                // effect: mode 0 and both flags false.
                val manager = runCatching {
                    context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
                }.getOrNull()
                // Current audio state, captured so it can be restored on dispose.
                val previousMode = runCatching { manager?.mode ?: 0 }.getOrDefault(0)
                val previousMicrophoneMute = runCatching { manager?.isMicrophoneMute ?: false }.getOrDefault(false)
                val previousSpeakerphoneOn = runCatching { manager?.isSpeakerphoneOn ?: false }.getOrDefault(false)
                val request = runCatching {
                    AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                        .setAudioAttributes(
                            AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                .build(),
                        )
                        .build()
                }.getOrNull()
                // Focus is requested before the switch to communication mode. A failure in either
                // step is swallowed, and the releaser still receives the saved state.
                runCatching {
                    if (request != null && manager != null) {
                        manager.requestAudioFocus(request)
                    }
                    manager?.setMode(AudioManager.MODE_IN_COMMUNICATION)
                }
                // The saved values go in the order mute, speaker, mode, which differs from the
                // order they were read.
                AudioFocusReleaser(
                    scope,
                    manager,
                    previousMicrophoneMute,
                    previousSpeakerphoneOn,
                    previousMode,
                    request,
                )
            }
            4 -> {
                ToneGeneratorEffect(value as DisposableEffectScope, captured as ToneGenerator?)
            }
            else -> {
                val profile = value as UserProfile
                profile.accountId == (captured as UserProfile).accountId
            }
        }
    }
}
