/*
 * Defers a ChatRepository call that takes a string argument and a ThreadMessage. Variant chooses
 * among five actions, and invoke returns that action's result.
 */
package win.sigao.app.data;

import functions.Function0;

/** Runs one of several ChatRepository actions taking a string and a message, chosen by variant. */
public final class ChatRepositoryMessageTask implements Function0 {
    /**
     * Values 0 to 3 map in order to updateOutgoingSeenLabelAction, updateViewOnceMessageState2,
     * persistMessage and applyReactionMutation. Every other value runs applyMessageEditVerified2.
     */
    public final int variant;
    public final ChatRepository repository;
    public final String argument;
    public final ThreadMessage message;

    public ChatRepositoryMessageTask(ChatRepository repository, String argument, ThreadMessage message, int variant) {
        this.variant = variant;
        this.repository = repository;
        this.argument = argument;
        this.message = message;
    }

    @Override
    public final Object invoke() {
        // Nothing is checked before dispatch, so a null argument or message reaches the chosen
        // action unchanged.
        switch (this.variant) {
            case 0:
                return ChatRepository.updateOutgoingSeenLabelAction(this.repository, this.argument, this.message);
            case 1:
                return ChatRepository.updateViewOnceMessageState2(this.repository, this.argument, this.message);
            case 2:
                return ChatRepository.persistMessage(this.repository, this.argument, this.message);
            case 3:
                return ChatRepository.applyReactionMutation(this.repository, this.argument, this.message);
            default:
                return ChatRepository.applyMessageEditVerified2(this.repository, this.argument, this.message);
        }
    }
}
