/*
 * Defers a no-argument action on a single target object behind Function0. Variants 0 to 8 treat
 * the target as a ChatRepository, and the default treats it as an AndroidSqliteEncryptedStore and
 * calls openSecurePrefs.
 */
package win.sigao.app.data;

import functions.Function0;

/** Runs one of several repository or store actions on the target, chosen by variant. */
public final class ChatRepositoryStartupTask implements Function0 {
    public final int variant;
    /**
     * The caller must pair the target with a matching variant. For example, variant 9 with a
     * ChatRepository target fails with ClassCastException when invoke casts it.
     */
    public final Object target;

    public ChatRepositoryStartupTask(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Variant 8 calls connectWebSocketIfNeededStart and variant 2 calls
        // connectWebSocketIfNeededFinish. The switch itself enforces no order between the two.
        switch (this.variant) {
            case 0:
                return ChatRepository$onAuthenticatedSessionEstablished$syncSecondaryProfileAndBlocks$1.saveBlockedUserIds2((ChatRepository) this.target);
            case 1:
                return ChatRepository.unblockPeerUserAction((ChatRepository) this.target);
            case 2:
                return ChatRepository.connectWebSocketIfNeededFinish((ChatRepository) this.target);
            case 3:
                return ChatRepository.blockPeerUserAction((ChatRepository) this.target);
            case 4:
                return ChatRepository.seedFingerprintHexValue((ChatRepository) this.target);
            case 5:
                return ChatRepository.getLocalIdentityBundleOf((ChatRepository) this.target);
            case 6:
                return ChatRepository.localSigningSeedDelegateValue((ChatRepository) this.target);
            case 7:
                return ChatRepository.recordCallLogAction((ChatRepository) this.target);
            case 8:
                return ChatRepository.connectWebSocketIfNeededStart((ChatRepository) this.target);
            default:
                return AndroidSqliteEncryptedStore.openSecurePrefs((AndroidSqliteEncryptedStore) this.target);
        }
    }
}
