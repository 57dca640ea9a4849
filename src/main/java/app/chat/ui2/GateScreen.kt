/*
 * Renders the gate screen by keeping the form's local state in remembered MutableState holders and
 * passing those holders, with the caller's callbacks, to GateForm. When the verdict is Blocked, a
 * dimmed layer with a bottom sheet is drawn on top of the form. The same holders go to
 * handleSovereignLoginResult through the activity launcher, so the form and the login result
 * update shared state. The error to show and the busy flag are worked out again on each
 * recomposition from that state and the loading parameter.
 */
package app.chat.ui2

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.theme.SigaoTheme
import app.ui.call.clickableCard
import app.ui.icons.Icons
import win.sigao.app.data.SovereignAuthMethod
import win.sigao.app.security.PhGateVerdict

/**
 * Gate screen: the sign-in form, and, for a Blocked verdict, a bottom sheet
 * with the reason plus "Close" and "Try again" actions on top of it.
 * Side effects are delegated via callbacks.
 */
@Composable
fun GateContent(
    verdict: PhGateVerdict?,
    loading: Boolean,
    codeSent: Boolean,
    gateError: String?,
    onRetryGateCheck: () -> Unit,
    onSovereignLogin: (SovereignAuthMethod, String?, String?) -> Unit,
    onRequestOtp: (String) -> Unit,
    onVerifyOtp: (String) -> Unit,
    modifier: Modifier = Modifier,
    onPrimaryAction: (() -> Unit)? = null,
    onSecondaryAction: (() -> ByteArray)? = null,
    onTertiaryAction: (() -> Unit)? = null,
    compact: Boolean = false,
) {
    // The palette and the token set are read from the theme on each recomposition. The tokens are
    // kept under the name typography and supply every text style used below.
    val palette = SigaoTheme.currentPalette()
    val typography = SigaoTheme.currentTokens()
    val context = LocalContext.current
    // This scope is bound to this composition and is cancelled when GateContent leaves it. It is
    // passed both to GateForm and to the login result handler.
    val scope = rememberCoroutineScope()
    // These holders use remember rather than rememberSaveable. Typed input, flags and errors
    // persist across recompositions but reset on a configuration change or when the screen leaves
    // composition.
    val showManualEntry = remember { mutableStateOf(false) }
    val phoneInput = remember { mutableStateOf("") }
    val otpInput = remember { mutableStateOf("") }
    // This holder is not read in this function. It is only handed to GateForm, unlike signInError,
    // which feeds shownError.
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val signInError = remember { mutableStateOf<String?>(null) }
    val loginInProgress = remember { mutableStateOf(false) }
    val requestInProgress = remember { mutableStateOf(false) }

    // The launcher's callback passes the activity result to handleSovereignLoginResult, along with
    // loginInProgress and signInError so that function can update them.
    val loginLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleSovereignLoginResult(result, scope, context, onSovereignLogin, loginInProgress, signInError)
    }

    // The sign-in flows' own error takes precedence over the one passed in.
    val shownError = signInError.value?.takeIf { it.isNotBlank() }
        ?: gateError?.takeIf { it.isNotBlank() }
    // Any one of the three flags makes the screen busy. For example, loading=false with
    // requestInProgress=true still gives busy=true.
    val busy = loading || loginInProgress.value || requestInProgress.value

    // imePadding sits on the outermost Box, so the form and the blocking layer both move up
    // together when the keyboard opens.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(palette.canvas)
            .imePadding()
    ) {
        // Status-bar and navigation-bar insets apply only to the form layer. The blocking scrim, a
        // sibling in the outer Box, still covers the area behind the system bars.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding()
        ) {
            // GateForm gets neither the verdict nor the retry and close callbacks, so the form
            // draws the same whether or not the sheet covers it.
            GateForm(
                codeSent = codeSent,
                typography = typography,
                palette = palette,
                shownError = shownError,
                phoneInput = phoneInput,
                busy = busy,
                scope = scope,
                context = context,
                onSovereignLogin = onSovereignLogin,
                loginLauncher = loginLauncher,
                onSecondaryAction = onSecondaryAction,
                compact = compact,
                showManualEntry = showManualEntry,
                signInError = signInError,
                loginInProgress = loginInProgress,
                requestInProgress = requestInProgress,
                loading = loading,
                onRequestOtp = onRequestOtp,
                onVerifyOtp = onVerifyOtp,
                onPrimaryAction = onPrimaryAction,
                errorMessage = errorMessage,
                otpInput = otpInput,
            )
        }

        // The smart cast lets the sheet read verdict.reason. A null or non-Blocked verdict shows
        // no overlay. The sheet's visibility depends only on this parameter, not on any local
        // state.
        if (verdict is PhGateVerdict.Blocked) {
            // Scrim: tapping outside the sheet closes it.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.52f))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { onTertiaryAction?.invoke() },
                contentAlignment = Alignment.BottomCenter
            ) {
                // Clip comes before background so the fill follows the rounded top corners.
                // navigationBarsPadding comes after the background and border, so the sheet's
                // colour extends behind the navigation bar while its content stays above it.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                        .background(palette.elevatedSheet)
                        // Swallows taps so they don't reach the scrim.
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {}
                        .border(0.5.dp, palette.dividerHairline, RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                        .navigationBarsPadding()
                        .padding(horizontal = 24.dp, vertical = 24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A 40dp circular badge centres a 20dp padlock icon.
                    Box(
                        modifier = Modifier
                            .size(40.dp)
                            .clip(CircleShape)
                            .background(palette.headerCircleBg),
                        contentAlignment = Alignment.Center
                    ) {
                        // The icon value is cast to ImageVector because this Icon overload takes
                        // that type.
                        Icon(
                            imageVector = Icons.quietPadlock.value as ImageVector,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = palette.textPrimary
                        )
                    }
                    Spacer(Modifier.height(14.dp))
                    // The title and the message below it both come from the Blocked verdict's
                    // reason.
                    Text(
                        text = verdict.reason.executiveTitle,
                        color = palette.textPrimary,
                        style = typography.threadContactTitle.copy(fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                    )
                    Spacer(Modifier.height(6.dp))
                    Text(
                        text = verdict.reason.executiveMessage,
                        color = palette.textSecondary,
                        style = typography.inboxSnippetRead
                    )
                    Spacer(Modifier.height(18.dp))
                    HorizontalDivider(thickness = SigaoTheme.hairline, color = palette.dividerHairline)
                    Spacer(Modifier.height(16.dp))
                    // Arrangement.End pushes the two buttons to the right in written order, so
                    // "Try again" is the rightmost one.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // "Close" calls the same onTertiaryAction as the scrim. If that callback
                        // is null, the tap does nothing and the sheet stays, because only the
                        // verdict controls it.
                        Box(
                            modifier = Modifier
                                .height(40.dp)
                                .clip(RoundedCornerShape(20.dp))
                                .background(palette.secondaryCapsule)
                                .clickableCard(enabled = true) { onTertiaryAction?.invoke() }
                                .padding(horizontal = 20.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text("Close", color = palette.textPrimary, style = typography.filterPillLabel)
                        }
                        Spacer(Modifier.width(10.dp))
                        // "Try again" only calls onRetryGateCheck. The sheet goes away only once
                        // the caller passes a verdict that is not Blocked.
                        Box(
                            modifier = Modifier
                                .height(40.dp)
                                .clip(RoundedCornerShape(20.dp))
                                .background(palette.accentPrimary)
                                .clickableCard(enabled = true) { onRetryGateCheck() }
                                .padding(horizontal = 22.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // The label colour is fixed at white instead of coming from the
                            // palette, to contrast with the accent background.
                            Text("Try again", color = Color.White, style = typography.filterPillLabel)
                        }
                    }
                }
            }
        }
    }
}
