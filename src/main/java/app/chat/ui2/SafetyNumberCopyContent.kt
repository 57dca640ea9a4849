/*
 * Renders a safety number above a tappable label that copies it, returned as content for an
 * animated visibility block. The copied flag lives in the caller's MutableState. A tap writes the
 * number to the clipboard as an AnnotatedString and sets the flag to true, which switches the
 * label text; nothing here sets it back to false.
 */
package app.chat.ui2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.call.clickableCard
import app.chat.theme.SocialProPalette
import app.chat.theme.SocialProTypography

fun safetyNumberCopyContent(
    thread: SocialProTypography,
    style: SocialProPalette,
    safetyNumber: String,
    clipboard: ClipboardManager,
    copiedState: MutableState<Boolean>,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    Column(
        modifier = Modifier.padding(start = 48.dp, top = 12.dp, end = 0.dp, bottom = 0.dp),
    ) {
        Text(
            text = safetyNumber,
            style = thread.tabularTimestamp.copy(fontSize = 13.sp, lineHeight = 20.sp),
            color = style.textPrimary,
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The label reads "Copy safety number" until copiedState is true, then "Safety number
        // copied"; clickableCard is asked for haptic feedback on the tap.
        Text(
            text = if (copiedState.value) "Safety number copied" else "Copy safety number",
            modifier = Modifier.clickableCard(
                haptic = true,
                onClick = {
                    clipboard.setText(AnnotatedString(safetyNumber))
                    copiedState.value = true
                },
            ),
            style = thread.threadPresenceSubline,
            color = style.accentPrimary,
        )
    }
}
