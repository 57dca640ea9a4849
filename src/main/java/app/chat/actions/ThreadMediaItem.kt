/*
 * Holds one media entry of a thread with an optional caption and bytes; as a plain class it
 * compares by identity.
 */
package app.chat.actions

import win.sigao.app.data.PortraitPalette

class ThreadMediaItem(
    val threadId: String,
    val mediaId: String,
    val caption: String?,
    val senderPalette: PortraitPalette,
    val flags: Int,
    val bytes: ByteArray?,
)
