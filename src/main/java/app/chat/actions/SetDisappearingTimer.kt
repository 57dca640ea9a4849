/*
 * Wraps one suspending call that sets a thread's disappearing timer, given in seconds, through the
 * repository.
 */
package app.chat.actions

class SetDisappearingTimer(
    private val repo: InboxViewModel,
    private val threadId: String,
    private val timerSeconds: Int,
) {
    suspend fun run() {
        repo.chatRepository.setDisappearingTimer(threadId, timerSeconds)
    }
}
