/*
 * Wraps a deferred ChatRepository call that takes the repository, a string and a byte array, so it
 * can be passed around as a Function0 and run later through invoke.
 */
package win.sigao.app.data;

import functions.Function0;

/** Runs one of several ChatRepository actions taking a string and bytes, chosen by variant. */
public final class ChatRepositoryBytesTask implements Function0 {
    /**
     * Selects which repository action invoke runs. Values 0 to 5 each pick a specific action, and
     * any other value, including a negative one, falls to sendEncryptedPhotoAction.
     */
    public final int variant;
    public final ChatRepository repository;
    public final String argument;
    public final byte[] bytes;

    public ChatRepositoryBytesTask(ChatRepository repository, String argument, byte[] bytes, int variant) {
        this.variant = variant;
        this.repository = repository;
        this.argument = argument;
        this.bytes = bytes;
    }

    @Override
    public final Object invoke() {
        // The fields are passed through unchanged, and the chosen action's return value becomes
        // invoke's result as is.
        switch (this.variant) {
            case 0:
                return ChatRepository.syncOnceFromServerAction(this.repository, this.argument, this.bytes);
            case 1:
                return ChatRepository.publishSelfMusicStoryAction(this.repository, this.argument, this.bytes);
            case 2:
                return ChatRepository.decodeIncomingBlob(this.repository, this.argument, this.bytes);
            case 3:
                return ChatRepository.decodeIncomingContent2(this.repository, this.argument, this.bytes);
            case 4:
                return ChatRepository.sendEncryptedVoiceNote2(this.repository, this.argument, this.bytes);
            case 5:
                return ChatRepository.completeOrUpdateMyProfileAction(this.repository, this.argument, this.bytes);
            default:
                return ChatRepository.sendEncryptedPhotoAction(this.repository, this.argument, this.bytes);
        }
    }
}
