/*
 * Runs the photo decode on the IO dispatcher and publishes its result as the produced state's
 * value.
 */
package app.chat.ui2

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import win.sigao.app.data.MessageContent

internal suspend fun <T> ProduceStateScope<T>.loadPhoto(
    decode: (MessageContent.Photo) -> T,
    photo: MessageContent.Photo
) {
    value = withContext(Dispatchers.IO) { decode(photo) }
}
