/*
 * Defers a ChatRepository call that takes one string argument. Variant picks among five actions,
 * and invoke returns that action's result.
 */
package win.sigao.app.data;

import functions.Function0;

/** Runs one of several ChatRepository actions taking a string, chosen by variant. */
public final class ChatRepositoryStringTask implements Function0 {
    /**
     * 0 runs deleteSelfStory2, 1 runs onAuthenticatedSessionEstablishedAction, 2 runs
     * purgeMessageFromThreadState2, 3 runs deleteConversationThreadAction, and any other value
     * runs deleteConversationThread2.
     */
    public final int variant;
    public final ChatRepository repository;
    public final String argument;

    public ChatRepositoryStringTask(ChatRepository repository, String argument, int variant) {
        this.variant = variant;
        this.repository = repository;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return ChatRepository.deleteSelfStory2(this.repository, this.argument);
            case 1:
                return ChatRepository.onAuthenticatedSessionEstablishedAction(this.repository, this.argument);
            case 2:
                return ChatRepository.purgeMessageFromThreadState2(this.repository, this.argument);
            case 3:
                return ChatRepository.deleteConversationThreadAction(this.repository, this.argument);
            default:
                return ChatRepository.deleteConversationThread2(this.repository, this.argument);
        }
    }
}
