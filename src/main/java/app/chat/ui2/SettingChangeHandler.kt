/*
 * Forwards a picked setting to the callback and updates a shared flag by kind. Kind 0 takes
 * seconds for disappearing messages and writes a status label. Kinds 1 and 2, and all others,
 * forward a 3D emoji, a vector sticker or a proxied GIF spec, then set the flag false.
 */
package app.chat.ui2

import androidx.compose.runtime.MutableState
import win.sigao.app.data.CustomVectorStickerSpec
import win.sigao.app.data.KlipyProxiedGifSpec
import win.sigao.app.data.Studio3dEmojiSpec

private class SettingChangeHandler(
    private val kind: Int,
    private val callback: (Any) -> Unit,
    private val flag: MutableState<Any>,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        when (kind) {
            0 -> {
                val seconds = value as Int
                callback(seconds)
                // The thresholds are checked from largest down, so values round down to a step.
                // 604800 gives 7d, 90000 gives 24h, and 3600 gives Off.
                flag.value = when {
                    seconds >= 604800 -> "Disappearing messages: 7d"
                    seconds >= 86400 -> "Disappearing messages: 24h"
                    else -> "Disappearing messages: Off"
                }
            }
            1 -> {
                callback(value as Studio3dEmojiSpec)
                flag.value = false
            }
            2 -> {
                callback(value as CustomVectorStickerSpec)
                flag.value = false
            }
            else -> {
                callback(value as KlipyProxiedGifSpec)
                flag.value = false
            }
        }
    }
}
