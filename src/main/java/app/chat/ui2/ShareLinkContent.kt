/*
 * Shows a centred share card with a QR code, the share slug, a status subline and a Copy link
 * pill. Tapping the pill writes profileUrl to the clipboard and sets linkCopied to true. That
 * change recomposes the subline, which then reads "Link copied" in the accent colour instead of
 * showing the URL. shareSlug is only displayed and never reaches the clipboard or the QR code.
 */
package app.chat.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.animation.AnimatedVisibilityScope
import app.render.QrCodeImage
import app.chat.theme.SocialProPalette
import app.chat.theme.SocialProTypography

/**
 * Card for sharing a link. The QR code, the subline and the clipboard all use the same profileUrl
 * string. The caller owns linkCopied, and nothing here resets it to false.
 */
@Composable
fun AnimatedVisibilityScope.ShareLinkContent(
    palette: SocialProPalette,
    profileUrl: String,
    shareSlug: String,
    textStyles: SocialProTypography,
    clipboard: ClipboardManager,
    linkCopied: androidx.compose.runtime.MutableState<Boolean>
) {
    Column(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(palette.groupedSettingsCard).padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The QR code encodes profileUrl, which is the same string the Copy link button puts on the
        // clipboard.
        QrCodeImage(profileUrl, Modifier.size(180.dp))
        // The leading "@" is added here, and the contact title style is reused with its font size
        // overridden to 16.sp.
        Text(
            text = "@$shareSlug",
            style = textStyles.threadContactTitle.copy(fontSize = 16.sp),
            color = palette.textPrimary
        )
        // Both the text and its colour switch on the same flag, so the URL stays hidden for as
        // long as linkCopied is true.
        Text(
            text = if (linkCopied.value) "Link copied" else profileUrl,
            color = if (linkCopied.value) palette.accentPrimary else palette.textSecondary,
            style = textStyles.threadPresenceSubline
        )
        // Inside the handler the clipboard write comes first and the flag is set after it.
        // Repeated taps rewrite the same text and leave the flag true.
        Box(
            modifier = Modifier.height(34.dp).clip(RoundedCornerShape(17.dp)).background(palette.headerCircleBg).clickable { clipboard.setText(AnnotatedString(profileUrl)); linkCopied.value = true }.padding(horizontal = 16.dp),
            contentAlignment = Alignment.Center
        ) {
            // The pill label never changes; only the subline above reports the copy.
            Text(
                text = "Copy link",
                color = palette.textPrimary,
                style = textStyles.filterPillLabel
            )
        }
    }
}
