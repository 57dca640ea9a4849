package app.chat.ui2

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import win.sigao.app.data.SigaoMediaCipher

private class ImageBytesLoader(
    private val context: Context,
    private val uri: Uri,
    private val imageState: MutableState<PendingPhotoAttachment?>,
) {
    suspend fun load() {
        // Compression runs on the IO dispatcher so the caller's thread never does the work.
        val compressed = withContext(Dispatchers.IO) {
            SigaoMediaCipher.compressUriToJpegBytes(context, uri)
        }
        // A null result leaves imageState as it was. fromCamera is always true here.
        if (compressed != null) {
            val (bytes, aspectRatio) = compressed
            imageState.value = PendingPhotoAttachment(
                jpegBytes = bytes,
                aspectRatio = aspectRatio,
                fromCamera = true
            )
        }
    }
}
