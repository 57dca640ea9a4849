/*
 * Loads the story's bitmap through target on the IO dispatcher into state; a null story or a blank
 * media id stores null.
 */
package app.chat.ui2

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import win.sigao.app.data.StoryItem

internal suspend fun storyBitmapLoader(
    story: StoryItem?,
    target: (String) -> Bitmap?,
    state: MutableState<Bitmap?>
) {
    val mediaId = story?.mediaId
    state.value = if (!mediaId.isNullOrBlank()) {
        withContext(Dispatchers.IO) { target(mediaId) }
    } else {
        null
    }
}
