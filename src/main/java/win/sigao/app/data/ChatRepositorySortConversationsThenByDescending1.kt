package win.sigao.app.data

/**
 * Thread list: the given order first, then newest activity.
 */
internal fun List<ConversationSummary>.sortConversationsDefault(
    baseOrder: Comparator<ConversationSummary>,
): List<ConversationSummary> =
    sortedWith(
        baseOrder
            .thenByDescending { it.lastActivityMs }
    )
