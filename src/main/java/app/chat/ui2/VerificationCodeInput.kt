package app.chat.ui2

import androidx.compose.runtime.MutableState

/**
 * Keeps only the digits of the entered text, at most six, clears the error and
 * submits a complete code unless submitting is suppressed.
 */
internal class VerificationCodeInput(
    private val suppressSubmit: Boolean,
    private val onComplete: (String) -> Unit,
    private val codeState: MutableState<String>,
    private val errorState: MutableState<String?>,
) : (String) -> Unit {
    override fun invoke(next: String) {
        // Non-digits are removed before the cut, so "12-34 5678" becomes "123456". Digits past the
        // sixth are dropped.
        val digits = next.filter(Char::isDigit).take(6)
        codeState.value = digits
        errorState.value = null
        // Fires on every edit that leaves six digits, including typing a seventh digit that gets
        // dropped.
        if (digits.length == 6 && !suppressSubmit) onComplete(digits)
    }
}
