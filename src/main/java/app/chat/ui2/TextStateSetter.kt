/*
 * Writes an edited value into a shared state using a rule chosen by kind. Most kinds cut the
 * string to a length cap, such as 60, 140, 48, 40, 120 or 360, and take leaves shorter strings
 * whole. Kinds 1, 4, 7 and 11 store the string as is, and kind 5 stores an ExpressionSheetTab.
 */
package app.chat.ui2

import androidx.compose.runtime.MutableState
import java.util.Locale
import win.sigao.app.data.ExpressionSheetTab

private class TextStateSetter(
    private val kind: Int,
    private val target: MutableState<Any>,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        when (kind) {
            // The caps count UTF-16 chars, so an emoji outside the basic plane uses two of them.
            0 -> target.value = (value as String).take(60)
            1 -> {
                target.value = value as String
            }
            2 -> target.value = (value as String).take(60)
            3 -> target.value = (value as String).take(140)
            4 -> {
                target.value = value as String
            }
            5 -> {
                target.value = value as ExpressionSheetTab
            }
            6 -> {
                target.value = (value as String).take(48)
            }
            7 -> {
                target.value = value as String
            }
            8 -> {
                target.value = (value as String).take(40)
            }
            9 -> {
                // Lowercasing with Locale.US keeps the result the same whatever the device locale.
                // Only a-z, 0-9, dot and underscore are kept, up to 24 chars: "John Doe-99!"
                // becomes "johndoe99".
                target.value =
                    (value as String).lowercase(Locale.US).filter {
                        it in 'a'..'z' || it in '0'..'9' || it == '.' || it == '_'
                    }.take(24)
            }
            10 -> {
                target.value = (value as String).take(120)
            }
            11 -> {
                target.value = value as String
            }
            12 -> {
                target.value = (value as String).take(120)
            }
            13 -> {
                target.value = (value as String).take(60)
            }
            else -> {
                // Every kind above 13 falls here and caps the string at 360 chars.
                target.value = (value as String).take(360)
            }
        }
    }
}
