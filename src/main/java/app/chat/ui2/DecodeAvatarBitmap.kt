package app.chat.ui2

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Decodes [rawBytes] into a [Bitmap] off the main thread; payloads shorter than 16 bytes yield null. */
internal class DecodeAvatarBitmap(private val rawBytes: ByteArray?) {
    suspend fun decodeInto(avatarBitmap: MutableState<Bitmap?>) {
        // Null input or fewer than 16 bytes clears the bitmap without decoding. Undecodable data
        // also ends as null, because decodeByteArray returns null.
        avatarBitmap.value = if (rawBytes != null && rawBytes.size >= 16) {
            withContext(Dispatchers.Default) {
                android.graphics.BitmapFactory.decodeByteArray(rawBytes, 0, rawBytes.size)
            }
        } else {
            null
        }
    }
}
