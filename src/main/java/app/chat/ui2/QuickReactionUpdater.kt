/*
 * Applies a picked value to shared state by kind. Kind 0 stores a Studio3dEmojiSpec and posts a
 * confirmation status.
 */
package app.chat.ui2

import androidx.compose.runtime.MutableState
import win.sigao.app.data.Studio3dEmojiSpec

private class QuickReactionUpdater(
    private val kind: Int,
    private val spec: MutableState<Any?>,
    private val status: MutableState<String?>,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        when (kind) {
            0 -> {
                spec.value = value as Studio3dEmojiSpec
                status.value = "Quick reaction updated"
            }
            else -> {
                // Any other kind keeps only digits, capped at ten, and clears the status:
                // "555-123-4567-89" becomes "5551234567".
                spec.value = (value as String).filter { it.isDigit() }.take(10)
                status.value = null
            }
        }
    }
}
