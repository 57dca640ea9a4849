package app.chat.ui2

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.compose.runtime.MutableState

/**
 * Carrega uma foto selecionada como PendingPhotoAttachment.
 * O carregamento roda no dispatcher IO; o resultado, se houver, vai para photoState.
 */
internal suspend fun loadPhotoAttachment(
    context: Context,
    uri: Uri,
    photoState: MutableState<PendingPhotoAttachment?>
) {
    // Compression runs off the main thread. The state is written after withContext returns, back
    // on the caller's dispatcher.
    val result = withContext(Dispatchers.IO) {
        MediaCompressTask(context, uri)
    }
    // A null result leaves photoState untouched, so any earlier attachment stays.
    if (result != null) {
        val (bytes, aspectRatio) = result
        photoState.value = PendingPhotoAttachment(
            jpegBytes = bytes,
            aspectRatio = aspectRatio,
            sendAsViewOnceDefault = false
        )
    }
}
