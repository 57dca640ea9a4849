/*
 * Handles a chosen value by kind. Kind 0 lowers the flag, forwards the report string and posts a
 * confirmation. Kind 1 forwards a ChatThemePreset, lowers the flag and names the theme. Other
 * kinds store the string in flag and forward it only while message holds the GIFS tab.
 */
package app.chat.ui2

import androidx.compose.runtime.MutableState
import win.sigao.app.data.ChatThemePreset
import win.sigao.app.data.ExpressionSheetTab

private class ReportSubmitHandler(
    private val kind: Int,
    private val callback: (Any) -> Unit,
    private val flag: MutableState<Any>,
    private val message: MutableState<Any?>,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        when (kind) {
            0 -> {
                flag.value = false
                callback(value as String)
                message.value = "Report submitted"
            }
            1 -> {
                callback(value as ChatThemePreset)
                flag.value = false
                message.value = "Theme changed to ${value.displayName}"
            }
            else -> {
                flag.value = value as String
                // If message holds a non-tab value, the cast throws ClassCastException.
                if (message.value as ExpressionSheetTab == ExpressionSheetTab.GIFS) {
                    callback(value)
                }
            }
        }
    }
}
