/*
 * Stores the chosen photo in shared state, replacing any earlier selection.
 */
package app.chat.ui2

import androidx.compose.runtime.MutableState
import win.sigao.app.data.MessageContent

class PhotoSelectCallback(
    val photoState: MutableState<MessageContent.Photo?>
) : (MessageContent.Photo) -> Unit {
    override fun invoke(photoContent: MessageContent.Photo) {
        photoState.value = photoContent
    }
}
