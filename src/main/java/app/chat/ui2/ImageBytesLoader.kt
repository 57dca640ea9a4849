/*
 * Compresses the image behind a content uri into JPEG bytes and publishes them, with the image's
 * aspect ratio, as a pending photo attachment in a state that the caller observes.
 */
package app.chat.ui2

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import win.sigao.app.data.SigaoMediaCipher

internal class ImageBytesLoader(
    private val context: Context,
    private val uri: Uri,
    private val imageState: MutableState<PendingPhotoAttachment?>,
) {
    suspend fun load() {
        // The compression runs on the IO dispatcher, so reading and encoding the uri stays off the
        // caller's thread; load resumes in the caller's context before it writes the state.
        val compressed = withContext(Dispatchers.IO) {
            SigaoMediaCipher.compressUriToJpegBytes(context, uri)
        }
        // A null result leaves imageState as it was. A camera photo starts with view once on.
        if (compressed != null) {
            val (bytes, aspectRatio) = compressed
            imageState.value = PendingPhotoAttachment(
                jpegBytes = bytes,
                aspectRatio = aspectRatio,
                sendAsViewOnceDefault = true
            )
        }
    }
}
