package app.chat.actions

internal class SaveProfileAction(
    private val owner: InboxViewModel,
    private val displayName: String,
    private val handle: String,
    private val bio: String,
    private val avatarBytes: ByteArray?
) {
    suspend fun run() {
        // profileSavingState stays true for the whole save, and both message states are cleared
        // first.
        owner.profileSavingState.value = true
        owner.profileErrorState.value = null
        owner.profileStatusState.value = null
        // The picked image comes without its type; the repository stores it as JPEG.
        val result = owner.chatRepository.completeOrUpdateMyProfile(
            owner.chatRepository.selfProfile.value?.accountId.orEmpty(),
            displayName,
            null,
            avatarBytes,
            handle,
            bio
        )
        // Success writes only profileStatusState. Failure writes the error text to both states,
        // with a fallback when the throwable has no message.
        result.fold(
            onSuccess = {
                owner.profileStatusState.value = "Profile saved"
            },
            onFailure = { throwable ->
                val message = throwable.message ?: "Unable to save profile."
                owner.profileErrorState.value = message
                owner.profileStatusState.value = message
            }
        )
        owner.profileSavingState.value = false
    }
}
