/*
 * Labels each message by its place in a run of neighbours that share senderId and isOutgoing:
 * SINGLE when alone, TOP when first, MIDDLE inside, BOTTOM when last. For example, senders A, A, B
 * give TOP, BOTTOM, SINGLE, and an empty list gives an empty result.
 */
package win.sigao.app.data

fun computeMessageClusterPositions(messages: List<ThreadMessage>): List<Pair<ThreadMessage, MessageClusterPosition>> {
    return messages.mapIndexed { idx, msg ->
        val prevMatches = idx > 0 &&
            messages[idx - 1].senderId == msg.senderId &&
            messages[idx - 1].isOutgoing == msg.isOutgoing
        val nextMatches = idx < messages.lastIndex &&
            messages[idx + 1].senderId == msg.senderId &&
            messages[idx + 1].isOutgoing == msg.isOutgoing
        val position = when {
            !prevMatches && !nextMatches -> MessageClusterPosition.SINGLE
            !prevMatches && nextMatches -> MessageClusterPosition.TOP
            prevMatches && nextMatches -> MessageClusterPosition.MIDDLE
            else -> MessageClusterPosition.BOTTOM
        }
        msg to position
    }
}
