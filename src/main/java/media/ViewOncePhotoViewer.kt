/*
 * Shows an opened view-once photo full screen on black, with the sender's avatar, the caption, a
 * "View once" line and a round close button laid over the picture. While it is composed for a
 * given media id, it holds a window-protection scope on the FlagSecureController and releases it
 * when it leaves composition or the id changes. The photo bytes are decoded into a bitmap through
 * produceState. The image area stays empty until that bitmap exists. Closing only calls onClose,
 * so whatever happens to the photo afterwards is up to the caller.
 */
package media

import android.app.Activity
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.chat.actions.ThreadMediaItem
import app.chat.theme.SigaoTheme
import app.chat.ui2.DecodeBitmapCoroutine
import app.render.PortraitAvatar
import app.ui.icons.Icons
import win.sigao.app.security.FlagSecureController

/**
 * The opened view-once photo, full screen. While it is shown the window is FLAG_SECURE (and
 * screen captures are counted on Android 14+); [onClose] burns it.
 */
@Composable
fun ViewOncePhotoViewer(
    item: ThreadMediaItem,
    flagSecureController: FlagSecureController,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val tokens = SigaoTheme.currentTokens()
    // The local context may not be an Activity, in which case null is handed to the controller
    // both when acquiring and when releasing.
    val activity = LocalContext.current as? Activity
    // The effect is keyed on the media id. Showing another item releases the old scope first and
    // then acquires one for the new id.
    DisposableEffect(item.mediaId) {
        // The same string is built once and used for both acquire and release, so the two calls
        // always name the same scope.
        val scope = "view_once:" + item.mediaId
        flagSecureController.acquireProtection(activity, scope)
        onDispose { flagSecureController.releaseProtection(activity, scope) }
    }
    // The bitmap starts as null and decoding restarts only when the media id changes, not when the
    // bytes object does.
    val bitmap by produceState<Bitmap?>(null, item.mediaId) { DecodeBitmapCoroutine(item.bytes)(this) }
    // The black background is set before the status-bar padding, so black fills behind the status
    // bar while the content starts below it.
    Box(modifier.fillMaxSize().background(Color.Black).statusBarsPadding()) {
        // Fit keeps the whole photo visible and letterboxes it on black. The image is drawn first,
        // so the header row lies on top of it.
        bitmap?.let { Image(it.asImageBitmap(), "View-once photo", Modifier.fillMaxSize(), contentScale = ContentScale.Fit) }
        Row(Modifier.padding(16.dp), Arrangement.spacedBy(10.dp), Alignment.CenterVertically) {
            PortraitAvatar(item.senderPalette, 36f, fallbackLabel = item.caption.orEmpty())
            // The weighted column takes the leftover width, which pushes the close button to the
            // far end of the row.
            Column(Modifier.weight(1f)) {
                Text(item.caption.orEmpty(), color = Color.White, style = tokens.viewOnceTitle)
                Text("View once", color = Color.White.copy(alpha = 0.72f), style = tokens.viewOnceSubtitle)
            }
            // A 38 dp translucent white circle is the only control on this screen that closes the
            // viewer.
            Box(Modifier.size(38.dp).clip(CircleShape).background(Color.White.copy(alpha = 0.14f)).clickable(onClick = onClose), Alignment.Center) {
                Icon(Icons.getCloseX(), "Close", Modifier.size(20.dp), Color.White)
            }
        }
    }
}
