/*
 * Runs decodeSampledBitmap on Dispatchers.Default for the optional image bytes and writes the
 * result into a produceState scope.
 */
package app.chat.ui2

import android.graphics.Bitmap
import androidx.compose.runtime.ProduceStateScope
import app.render.decodeSampledBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DecodeBitmapCoroutine(
    val imageBytes: ByteArray?
) : suspend (ProduceStateScope<Bitmap?>) -> Unit {
    override suspend fun invoke(resultState: ProduceStateScope<Bitmap?>) {
        var bitmap: Bitmap? = null
        val bytes = imageBytes
        if (bytes != null) {
            bitmap = withContext(Dispatchers.Default) { decodeSampledBitmap(bytes, 1080) }
        }
        // When there are no bytes this still writes null, so the state is assigned on every run.
        resultState.value = bitmap
    }
}
