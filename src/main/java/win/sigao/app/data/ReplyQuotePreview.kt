/*
 * Carries a reply quote: the id of the target message, the author's name and an excerpt.
 */
package win.sigao.app.data

data class ReplyQuotePreview(
    val targetMessageId: String,
    val authorName: String,
    val excerpt: String,
)
