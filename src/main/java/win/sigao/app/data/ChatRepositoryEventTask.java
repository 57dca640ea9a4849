/*
 * Defers one ChatRepository call on a single payload, picked by variant, behind Function0 so that
 * invoke can run it later.
 */
package win.sigao.app.data;

import functions.Function0;

/** Runs a ChatRepository action on a photo or a sync event batch, chosen by variant. */
public final class ChatRepositoryEventTask implements Function0 {
    public final int variant;
    public final ChatRepository repository;
    /**
     * Held as Object because its expected type depends on variant: a MessageContent.Photo for 0
     * and 1, and a SyncEventBatch otherwise. A mismatch throws ClassCastException when invoke
     * runs.
     */
    public final Object payload;

    public ChatRepositoryEventTask(ChatRepository repository, Object payload, int variant) {
        this.variant = variant;
        this.repository = repository;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return ChatRepository.purgePhotoMessage(this.repository, (MessageContent.Photo) this.payload);
            case 1:
                return ChatRepository.deleteConversationThreadPhotoAction(this.repository, (MessageContent.Photo) this.payload);
            default:
                return ChatRepository.applySyncEventBatch(this.repository, (SyncEventBatch) this.payload);
        }
    }
}
