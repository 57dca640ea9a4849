package win.sigao.app.data

/**
 * One message of a thread, decrypted. Fields follow the store codec (SigaoStoreJsonCodec);
 * [reactions] maps an emoji to the ids of those who reacted with it, and [isUnsending] is the
 * short state between the unsend request and its commit.
 */
data class ThreadMessage(
    val id: String,
    val threadId: String,
    val senderId: String,
    val senderName: String,
    val isOutgoing: Boolean,
    val timestampLabel: String,
    val createdAtMs: Long,
    val content: MessageContent,
    val seenLabel: String? = null,
    val ratchetCounter: Int? = null,
    val replyTo: ReplyQuotePreview? = null,
    val reactions: Map<String, List<String>> = emptyMap(),
    val editedAtMs: Long? = null,
    val expiresAtMs: Long? = null,
    val isUnsending: Boolean = false,
)
