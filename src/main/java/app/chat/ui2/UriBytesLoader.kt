/*
 * Loads image bytes for a Uri off the main thread, for use by a composable.
 */
package app.chat.ui2

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import win.sigao.app.data.SigaoMediaCipher

/**
 * Returns null until the first load for a uri finishes. remember(uri) drops old bytes when the uri
 * changes, and LaunchedEffect(uri) cancels any running load and starts a new one on the IO
 * dispatcher, storing the first component of the result.
 */
@Composable
internal fun rememberUriBytes(uri: Uri): ByteArray? {
    val context = LocalContext.current
    var loaded by remember(uri) { mutableStateOf<ByteArray?>(null) }
    LaunchedEffect(uri) {
        val result = withContext(Dispatchers.IO) {
            SigaoMediaCipher.compressUriToJpegBytes(context, uri)
        }
        // Keep the previous bytes when loading fails.
        if (result != null) {
            loaded = result.first
        }
    }
    return loaded
}
