/*
 * Renders the two-step phone sign-in form: a number field before a code has been sent and a code
 * field after, chosen by codeSent. Both fields write into caller-owned MutableStates, and the
 * primary button reads phoneNumberState or codeState at tap time to call onSendCode or
 * onVerifyCode. errorState is cleared by edits and by primary taps, and the error line shows
 * whenever it is non-null. codeSent, isBusy and isVerifying are plain constructor values, so the
 * form reflects a change in them only when it is built again with new ones.
 */
package app.chat.ui2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.theme.SocialProPalette
import app.chat.theme.SocialProTypography

/**
 * Content of the phone sign-in AnimatedVisibility: number or code input, error text,
 * primary action and secondary action.
 */
class PhoneVerifyContent(
    private val codeSent: Boolean,
    private val colors: SocialProPalette,
    private val typography: SocialProTypography,
    private val isBusy: Boolean,
    private val onSendCode: (String) -> Unit,
    private val onVerifyCode: (String) -> Unit,
    private val onBackClick: () -> Unit,
    private val phoneNumberState: MutableState<String>,
    private val errorState: MutableState<String?>,
    private val codeState: MutableState<String>,
    private val pendingState: MutableState<Boolean>,
    private val isVerifying: Boolean,
    private val resendState: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // Stacks the input row, the optional error line, the primary button and the secondary
        // link, each filling the available width.
        Column(modifier = Modifier.fillMaxWidth()) {
                // Phone number input before the code is sent, code input after
                if (!codeSent) {
                    // The number row is a 48dp rounded capsule that holds a fixed prefix, a
                    // hairline divider and the editable field.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(colors.secondaryCapsule)
                            .padding(horizontal = 16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The prefix is display text only and never goes into phoneNumberState, so
                        // onSendCode receives just what the user typed. The "tnum" feature asks
                        // for tabular figures so the digits line up with the field.
                        Text(
                            text = "+63",
                            color = colors.textPrimary,
                            style = typography.inboxContactRead.copy(fontFeatureSettings = "tnum")
                        )
                        Spacer(modifier = Modifier.width(12.dp))
                        // A 1dp by 20dp vertical divider separates the prefix from the input.
                        Box(modifier = Modifier.width(1.dp).height(20.dp).background(colors.dividerHairline))
                        Spacer(modifier = Modifier.width(12.dp))
                        // Each change stores the text as given and clears any error, so a stale
                        // message disappears as soon as the user edits. KeyboardType.Number only
                        // chooses the soft keyboard layout, and the decorationBox draws the bare
                        // field with no placeholder.
                        BasicTextField(
                            value = phoneNumberState.value,
                            onValueChange = {
                                phoneNumberState.value = it
                                errorState.value = null
                            },
                            modifier = Modifier.weight(1f),
                            textStyle = typography.inboxContactRead.copy(
                                color = colors.textPrimary,
                                fontFeatureSettings = "tnum"
                            ),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                            singleLine = true,
                            cursorBrush = SolidColor(colors.accentPrimary),
                            decorationBox = { innerTextField -> innerTextField() }
                        )
                    }
                } else {
                    // The code row uses the same capsule with no prefix, and its field fills the
                    // whole width at 20sp.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(colors.secondaryCapsule)
                            .padding(horizontal = 16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        BasicTextField(
                            value = codeState.value,
                            // Digits only, at most six; a complete code is submitted unless busy.
                            onValueChange = VerificationCodeInput(isBusy, onVerifyCode, codeState, errorState),
                            modifier = Modifier.fillMaxWidth(),
                            textStyle = typography.inboxContactRead.copy(
                                color = colors.textPrimary,
                                fontSize = 20.sp,
                                fontFeatureSettings = "tnum"
                            ),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                            singleLine = true,
                            cursorBrush = SolidColor(colors.accentPrimary),
                            decorationBox = { innerTextField -> innerTextField() }
                        )
                    }
                }

                // Error
                if (errorState.value != null) {
                    // The spacer sits inside the null check, so no gap is left below the input
                    // when there is no error.
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = errorState.value!!,
                        color = colors.danger,
                        style = typography.threadPresenceSubline
                    )
                }

                // A 12dp gap separates the input block from the primary button.
                Spacer(modifier = Modifier.height(12.dp))

                // Primary CTA
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .clip(RoundedCornerShape(24.dp))
                        .background(colors.accentPrimary)
                        .clickable(enabled = !isBusy) {
                            // The error is cleared and pendingState is set true before the
                            // callback runs, so the caller sees the request as pending from the
                            // start. The enabled flag ignores taps while isBusy is true.
                            errorState.value = null
                            pendingState.value = true
                            // The value passed is read from state at tap time. With codeSent true
                            // the current codeState goes to onVerifyCode, otherwise the current
                            // phoneNumberState goes to onSendCode.
                            if (codeSent) onVerifyCode(codeState.value) else onSendCode(phoneNumberState.value)
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // isVerifying takes priority over codeSent. For example, isVerifying true with
                    // codeSent false still shows "Verifying...".
                    Text(
                        text = if (isVerifying) "Verifying..." else if (codeSent) "Continue" else "Send code",
                        color = Color.White,
                        style = typography.filterPillLabel.copy(fontSize = 15.sp)
                    )
                }

                // A 10dp gap separates the primary button from the secondary link.
                Spacer(modifier = Modifier.height(10.dp))

                // Secondary action
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // Unlike the primary button, this link stays clickable while isBusy.
                            // With a code sent, it clears the code and the error and sets
                            // resendState false. codeSent itself is a constructor value that this
                            // tap does not change.
                            if (codeSent) {
                                codeState.value = ""
                                errorState.value = null
                                resendState.value = false
                            } else {
                                // Before a code is sent, the link leaves the phone flow through
                                // onBackClick.
                                onBackClick()
                            }
                        }
                        .padding(vertical = 6.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The label follows the same codeSent split as the click handler above.
                    Text(
                        text = if (codeSent) "Change mobile number" else "Back to sign-in options",
                        color = colors.textPrimary,
                        style = typography.threadPresenceSubline.copy(fontSize = 13.sp)
                    )
                }
        }
    }
}
