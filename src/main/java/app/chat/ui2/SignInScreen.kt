/*
 * Draws the sign-in form: a header whose title and subtitle depend on codeSent, an error box, and
 * below it either the Google and passkey buttons with a "Use mobile number" link or an animated
 * phone/code form. The caller owns all flags as MutableStates and shares them across both paths.
 * The link and the form's back action toggle showManualEntry to switch between the two blocks. The
 * Google and passkey handlers each get their own progress flag, which the matching button label
 * reads back. Every submit from the phone form clears requestInProgress after handing off.
 */
package app.chat.ui2

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.theme.SocialProPalette
import app.chat.theme.SocialProTypography
import app.ui.call.CallUiUtils
import app.ui.call.clickableCard
import icons.AppIcons
import kotlinx.coroutines.CoroutineScope
import win.sigao.app.data.SovereignAuthMethod

// Content of the sign-in screen, laid out inside a box that knows its constraints.
// shownError is the message shown in the error box, signInError the sign-in flows' error
// state, and errorMessage the phone form's own error.
@Composable
fun BoxWithConstraintsScope.GateForm(
    codeSent: Boolean,
    typography: SocialProTypography,
    palette: SocialProPalette,
    shownError: String?,
    phoneInput: MutableState<String>,
    busy: Boolean,
    scope: CoroutineScope,
    context: Context,
    onSovereignLogin: (SovereignAuthMethod, String?, String?) -> Unit,
    loginLauncher: ActivityResultLauncher<Intent>,
    onSecondaryAction: (() -> ByteArray)?,
    compact: Boolean,
    showManualEntry: MutableState<Boolean>,
    signInError: MutableState<String?>,
    loginInProgress: MutableState<Boolean>,
    requestInProgress: MutableState<Boolean>,
    loading: Boolean,
    onRequestOtp: (String) -> Unit,
    onVerifyOtp: (String) -> Unit,
    onPrimaryAction: (() -> Unit)?,
    errorMessage: MutableState<String?>,
    otpInput: MutableState<String>,
) {
    // The bare Modifier is the root of every chain below, so each child starts fresh and no chain
    // carries another's settings.
    val modifier = Modifier
    val fullWidth = modifier.fillMaxWidth(1.0f)
    // In a box with bounded height the outer column is at least as tall as the box, so
    // Arrangement.Center can center the content vertically when it fits.
    val maxHeight = if (constraints.hasBoundedHeight) {
        this.maxHeight
    } else {
        Dp.Infinity
    }
    // heightIn comes before verticalScroll, so the scroll container gets the minimum height and
    // taller content scrolls inside it.
    val scrolling = fullWidth.heightIn(min = maxHeight).verticalScroll(
        rememberScrollState()
    )
    // wide (24) is reused as the side padding, the header spacer, the button corner radius and the
    // Google icon size.
    val wide = 24f
    val padded = scrolling.padding(horizontal = wide.dp, vertical = 28f.dp)
    val centerHorizontally = Alignment.CenterHorizontally
    val top = Arrangement.Top
    // captionStyle is the base for both the error text and the version label.
    val captionStyle = typography.threadPresenceSubline
    val small = 8f
    // The header block and the buttons block are centered as one group inside the column's minimum
    // height.
    Column(padded, verticalArrangement = Arrangement.Center, horizontalAlignment = centerHorizontally) {
        val gap = 16f
        Spacer(modifier.height(gap.dp))
        val headerWidth = modifier.fillMaxWidth(1.0f)
        Column(headerWidth, verticalArrangement = top, horizontalAlignment = centerHorizontally) {
            CallUiUtils.SpacedDivider(72f)
            Spacer(modifier.height(wide.dp))
            // The same header serves both steps; only codeSent picks the wording.
            val title = if (codeSent) "Enter confirmation code" else "Sign in to SIGAO"
            val titleStyle = typography.threadContactTitle.copy(fontSize = 24.sp, lineHeight = 30.sp)
            val titleAlign = TextAlign.Center
            Text(title, color = palette.textPrimary, textAlign = titleAlign, style = titleStyle)
            Spacer(modifier.height(small.dp))
            val subtitle: String
            if (codeSent) {
                var digits = phoneInput.value.takeLast(10)
                // Groups a ten-digit number as "123 456 7890".
                if (digits.length == 10) {
                    // Input shorter than ten characters, such as "91712", fails the length check
                    // and is shown as typed.
                    digits = digits.substring(0, 3) + " " + digits.substring(3, 6) + " " + digits.substring(6)
                }
                // The prefix in this text is fixed. Anything phoneInput holds before its last ten
                // characters is not shown.
                subtitle = "Enter the 6-digit code sent to +63 " + digits + "."
            } else {
                subtitle = "Message and call your favorite people \u2014 fast, free, and end-to-end encrypted."
            }
            val bodyStyle = typography.messageBubbleBody.copy(fontSize = 14.sp, lineHeight = 20.sp)
            val corner = 12f
            val subtitleModifier = modifier.padding(horizontal = corner.dp)
            val subtitleAlign = TextAlign.Center
            Text(subtitle, subtitleModifier, palette.textSecondary, textAlign = subtitleAlign, style = bodyStyle)
            // A null or blank message hides the whole error box, including the spacer above it.
            val error = shownError
            if (error != null && !error.isBlank()) {
                Spacer(modifier.height(gap.dp))
                // corner (12) is also the subtitle's side padding. Clipping before background
                // makes the tint follow the rounded shape, and the border reuses that shape.
                val errorClip = modifier.fillMaxWidth(1.0f).clip(RoundedCornerShape(corner.dp))
                val errorColor = palette.danger
                // Both tints come from palette.danger: alpha 0.1 for the fill and 0.28 for the
                // border.
                val errorBoxModifier = errorClip.background(errorColor.copy(alpha = 0.1f))
                    .border(0.5f.dp, errorColor.copy(alpha = 0.28f), RoundedCornerShape(corner.dp))
                    .padding(horizontal = 14f.dp, vertical = 10f.dp)
                // Although content aligns TopStart, the text fills the width and is
                // center-aligned, so the message still reads centered.
                Box(errorBoxModifier, contentAlignment = Alignment.TopStart) {
                    val errorStyle = captionStyle.copy(fontSize = 13.sp)
                    val errorTextWidth = modifier.fillMaxWidth(1.0f)
                    val errorAlign = TextAlign.Center
                    Text(error, errorTextWidth, palette.danger, textAlign = errorAlign, style = errorStyle)
                }
            }
        }
        val buttonsWidth = modifier.fillMaxWidth(1.0f)
        Column(buttonsWidth, verticalArrangement = top, horizontalAlignment = centerHorizontally) {
            // Reading showManualEntry.value here makes this block recompose whenever the link or
            // the back action flips it.
            val phoneModeOn = showManualEntry.value
            // The buttons and the link appear only when neither phone mode nor a sent code is
            // active.
            if (!phoneModeOn && !codeSent) {
                val rowWidth = modifier.fillMaxWidth(1.0f)
                val buttonHeight = 48f
                val googleClip = rowWidth.height(buttonHeight.dp).clip(RoundedCornerShape(wide.dp))
                val googleBackground = googleClip.background(palette.accentPrimary)
                // busy disables both the Google and the passkey buttons. The link below is given
                // no enabled flag.
                val enabled = !busy
                // The stored Google handler is rebuilt when scope, context, onSovereignLogin or
                // loginLauncher changed. signInError and loginInProgress are not compared.
                val onGoogleClick = remember(scope, context, onSovereignLogin, loginLauncher) {
                    // The Google handler gets loginInProgress as its flag, and the label at the
                    // Google row reads that same state.
                    MultiModeAction(scope, signInError, loginInProgress, context, onSovereignLogin, loginLauncher, 1)
                }
                // clickableCard sits after the background and before the padding, so the whole
                // 48dp pill takes taps and shows its feedback.
                val googleClickable = googleBackground.clickableCard(enabled, haptic = true, onClick = onGoogleClick)
                val buttonPadding = 20f
                val googlePadded = googleClickable.padding(horizontal = buttonPadding.dp)
                val centerVertically = Alignment.CenterVertically
                val start = Arrangement.Start
                Row(googlePadded, horizontalArrangement = start, verticalAlignment = centerVertically) {
                    val iconClip = modifier.size(wide.dp).clip(CircleShape)
                    val white = Color.White
                    val iconBackground = iconClip.background(white)
                    val center = Alignment.Center
                    // The Google mark is a plain placeholder: one solid dot in the white circle.
                    Box(iconBackground, contentAlignment = center) {
                        Box(modifier.size(15.dp).clip(CircleShape).background(palette.accentPrimary))
                    }
                    val labelGap = 10f
                    Spacer(modifier.width(labelGap.dp))
                    val googleLabel = if (loginInProgress.value) "Opening Google..." else "Continue with Google"
                    val labelStyle = typography.filterPillLabel
                    val labelSize = 15.sp
                    val semibold = FontWeight.SemiBold
                    Text(googleLabel, color = white, style = labelStyle.copy(fontSize = labelSize, fontWeight = semibold))
                }
                Spacer(modifier.height(10f.dp))
                val passkeyClip = modifier.fillMaxWidth(1.0f).height(buttonHeight.dp).clip(
                    RoundedCornerShape(wide.dp)
                )
                val passkeyBackground = passkeyClip.background(palette.secondaryCapsule)
                // This handler compares onSecondaryAction where the Google one compares
                // loginLauncher, matching what each action is given.
                val onPasskeyClick = remember(scope, onSecondaryAction, context, onSovereignLogin) {
                    // The passkey handler gets requestInProgress, which the passkey label reads
                    // and which every phone-form submit also resets.
                    MultiModeAction(scope, signInError, requestInProgress, context, onSovereignLogin, onSecondaryAction)
                }
                val passkeyPadded = passkeyBackground.clickableCard(enabled, haptic = true, onClick = onPasskeyClick).padding(
                    horizontal = buttonPadding.dp,
                )
                Row(passkeyPadded, horizontalArrangement = start, verticalAlignment = centerVertically) {
                    // The null content description leaves the icon unlabelled for accessibility;
                    // the text beside it carries the meaning.
                    Icon(AppIcons.passkey.value, null, modifier.size(18f.dp), palette.textPrimary)
                    Spacer(modifier.width(10f.dp))
                    // The passkey flow's loading takes precedence over loading. With neither set, the label
                    // offers passkey sign-in.
                    val passkeyLabel = if (requestInProgress.value) "Verifying Passkey..."
                    else if (loading) "Signing in..." else "Continue with Passkey"
                    val passkeyStyle = typography.filterPillLabel.copy(fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                    Text(passkeyLabel, color = palette.textPrimary, style = passkeyStyle)
                }
                // The link sits inside the button block, so it is also hidden in phone mode or
                // after a code is sent. A compact form leaves it out.
                if (!compact) {
                    Spacer(modifier.height(gap.dp))
                    val linkClip = modifier.clip(RoundedCornerShape(gap.dp))
                    // The toggle is built once, on first composition. It clears the flows' error
                    // and switches phone mode.
                    val onToggle = remember { { signInError.value = null; showManualEntry.value = !showManualEntry.value } }
                    val linkModifier = linkClip.clickableCard(haptic = true, onClick = onToggle).padding(
                        horizontal = 14f.dp,
                        vertical = small.dp
                    )
                    Box(linkModifier, contentAlignment = Alignment.Center) {
                        val linkStyle = typography.filterPillLabel.copy(fontSize = 13.5.sp, fontWeight = FontWeight.Medium)
                        Text("Use mobile number", color = palette.textSecondary, style = linkStyle)
                    }
                }
            }
            // The phone/code form shows in phone mode or once a code was sent.
            val showPhoneForm = showManualEntry.value || codeSent
            // The form fades and expands in, and fades and shrinks out, when showPhoneForm flips.
            val enter = fadeIn().plus(expandIn())
            val exit = fadeOut().plus(shrinkOut())
            // The typed number or code is checked (PH E.164, six digits) before it is handed on.
            // PhoneVerifyContent's pending flag covers the tap; the caller's loading covers the request.
            val onSubmit: (String) -> Unit = {
                PhoneNumberSubmitAction(codeSent, onRequestOtp, onVerifyOtp, signInError, phoneInput, errorMessage, otpInput).invoke()
                requestInProgress.value = false
            }
            // AnimatedVisibility keeps the form composed until the exit animation ends, so the
            // fields stay visible while they shrink away.
            AnimatedVisibility(showPhoneForm, enter = enter, exit = exit) {
                // The same onSubmit fills both submit slots; codeSent inside it decides between
                // requesting and verifying. The back action clears phone mode before calling
                // onPrimaryAction, which may be null. PhoneVerifyContent's result is applied to
                // the AnimatedVisibility scope.
                PhoneVerifyContent(codeSent, palette, typography, busy, onSubmit, onSubmit,
                    { showManualEntry.value = false; onPrimaryAction?.invoke() }, phoneInput, errorMessage, otpInput, requestInProgress, loading, showManualEntry)(this)
            }
            // The version label is shown in both modes, under whichever block is visible.
            Spacer(modifier.height(14f.dp))
            val versionStyle = captionStyle.copy(fontSize = 11.5.sp)
            val versionAlign = TextAlign.Center
            Text("SIGAO v1.0.5", color = palette.textTertiary, textAlign = versionAlign, style = versionStyle)
        }
    }
}
