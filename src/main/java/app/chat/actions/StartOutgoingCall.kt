/*
 * Wraps one suspending call start to a peer in a thread, passing the call type and video flag
 * unchanged to the repository.
 */
package app.chat.actions

class StartOutgoingCall(
    private val repo: InboxViewModel,
    private val threadId: String,
    private val peerId: String,
    private val callType: String,
    private val withVideo: Boolean,
) {
    suspend fun run() {
        repo.chatRepository.startOutgoingCall(threadId, peerId, callType, withVideo)
    }
}
