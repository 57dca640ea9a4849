/*
 * Defers one of fifteen ChatRepository actions on a ConversationSummary behind Function0, making
 * it the widest of these dispatch tasks. Invoke picks the action by variant and hands back
 * whatever it returns.
 */
package win.sigao.app.data;

import functions.Function0;

/** Runs one of several ChatRepository actions taking a conversation summary, chosen by variant. */
public final class ChatRepositorySummaryTask implements Function0 {
    /**
     * Explicit cases run from 0 to 13. Any other value, for example 14 or 99, falls through to
     * applyMessageEditToConversation, so a mistyped variant runs an edit instead of failing.
     */
    public final int variant;
    public final ChatRepository repository;
    /**
     * Passed to the chosen action without a null check, so the action receives the same summary
     * reference the task was built with.
     */
    public final ConversationSummary summary;

    public ChatRepositorySummaryTask(ChatRepository repository, ConversationSummary summary, int variant) {
        this.variant = variant;
        this.repository = repository;
        this.summary = summary;
    }

    @Override
    public final Object invoke() {
        // Cases 10 and 11 both reach group sync, through syncGroupsFromServerAction and
        // syncGroupsFromServerFor respectively, so choose the variant by which of those two is
        // needed.
        switch (this.variant) {
            case 0:
                return ChatRepository.createGroupChatAction(this.repository, this.summary);
            case 1:
                return ChatRepository.markThreadUnread2(this.repository, this.summary);
            case 2:
                return ChatRepository.toggleMuteConversationAction(this.repository, this.summary);
            case 3:
                return ChatRepository.appendMessageAndRefreshPreviewAction(this.repository, this.summary);
            case 4:
                return ChatRepository.persistConversation(this.repository, this.summary);
            case 5:
                return ChatRepository.applyPinnedMessage(this.repository, this.summary);
            case 6:
                return ChatRepository.applyDisappearingTimer(this.repository, this.summary);
            case 7:
                return ChatRepository.applyConversationTheme(this.repository, this.summary);
            case 8:
                return ChatRepository.ensureConversationExistsAction(this.repository, this.summary);
            case 9:
                return ChatRepository.upsertConversationSummary(this.repository, this.summary);
            case 10:
                return ChatRepository.syncGroupsFromServerAction(this.repository, this.summary);
            case 11:
                return ChatRepository.syncGroupsFromServerFor(this.repository, this.summary);
            case 12:
                return ChatRepository.purgeMessageFromThreadStateSummaryAction(this.repository, this.summary);
            case 13:
                return ChatRepository.refreshConversationState(this.repository, this.summary);
            default:
                return ChatRepository.applyMessageEditToConversation(this.repository, this.summary);
        }
    }
}
