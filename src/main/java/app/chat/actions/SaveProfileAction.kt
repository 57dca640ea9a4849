package app.chat.actions

internal class SaveProfileAction(
    private val owner: InboxViewModel,
    private val displayName: String,
    private val handle: String,
    private val bio: String,
    private val avatarBytes: ByteArray?
) {
    suspend fun run() {
        // composerVisibleState stays true for the whole save, and both message states are cleared
        // first.
        owner.composerVisibleState.value = true
        owner.selectedMediaState.value = null
        owner.viewOnceMediaState.value = null
        // The picked image comes without its type; the repository stores it as JPEG.
        val result = owner.chatRepository.completeOrUpdateMyProfile(
            owner.chatRepository.selfProfile.value?.accountId.orEmpty(),
            displayName,
            null,
            avatarBytes,
            handle,
            bio
        )
        // Success writes only viewOnceMediaState. Failure writes the error text to both states,
        // with a fallback when the throwable has no message.
        result.fold(
            onSuccess = {
                owner.viewOnceMediaState.value = "Profile saved"
            },
            onFailure = { throwable ->
                val message = throwable.message ?: "Unable to save profile."
                owner.selectedMediaState.value = message
                owner.viewOnceMediaState.value = message
            }
        )
        owner.composerVisibleState.value = false
    }
}
