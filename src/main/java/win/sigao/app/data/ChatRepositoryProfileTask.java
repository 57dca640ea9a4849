/*
 * Defers a repository action that needs a UserProfile, chosen by variant, behind Function0. Two of
 * the seven targets are static helpers on the nested
 * ChatRepository$onAuthenticatedSessionEstablished$syncSecondaryProfileAndBlocks$1 class rather
 * than on ChatRepository itself.
 */
package win.sigao.app.data;

import functions.Function0;

/** Runs one of several ChatRepository actions taking a user profile, chosen by variant. */
public final class ChatRepositoryProfileTask implements Function0 {
    /**
     * Values 0 to 5 select named actions, and any other value, such as 6 or -1, dispatches to
     * savePeerProfile.
     */
    public final int variant;
    public final ChatRepository repository;
    public final UserProfile profile;

    public ChatRepositoryProfileTask(ChatRepository repository, UserProfile profile, int variant) {
        this.variant = variant;
        this.repository = repository;
        this.profile = profile;
    }

    @Override
    public final Object invoke() {
        // Each call to invoke repeats the selected action with the same repository and profile.
        switch (this.variant) {
            case 0:
                return ChatRepository$onAuthenticatedSessionEstablished$syncSecondaryProfileAndBlocks$1.saveSelfProfile2(this.repository, this.profile);
            case 1:
                return ChatRepository$onAuthenticatedSessionEstablished$syncSecondaryProfileAndBlocks$1.saveSelfProfileViaNested(this.repository, this.profile);
            case 2:
                return ChatRepository.createGroupChat(this.repository, this.profile);
            case 3:
                return ChatRepository.searchUsersByHandleAction(this.repository, this.profile);
            case 4:
                return ChatRepository.onAuthenticatedSessionEstablishedProfileAction(this.repository, this.profile);
            case 5:
                return ChatRepository.completeOrUpdateMyProfile(this.repository, this.profile);
            default:
                return ChatRepository.savePeerProfile(this.repository, this.profile);
        }
    }
}
