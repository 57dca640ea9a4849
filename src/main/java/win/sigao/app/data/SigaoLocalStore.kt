/*
 * Declares the storage contract for the session token, profiles, sync cursor, conversations,
 * per-thread messages, call logs, blocked users, appearance and decrypted media blobs.
 * Implementations supply the storage. The default methods build on the abstract ones: upserts load
 * the full list, merge one item and save the list back, and the dark-mode setting is kept as a
 * single boolean.
 */
package win.sigao.app.data

interface SigaoLocalStore {
    fun saveSessionToken(token: String?)
    fun loadSessionToken(): String?
    fun saveSelfProfile(profile: UserProfile?)
    fun loadSelfProfile(): UserProfile?
    fun loadLastSyncCursor(): Long
    fun saveLastSyncCursor(cursor: Long)
    fun loadConversations(): List<ConversationSummary>
    fun saveConversations(conversations: List<ConversationSummary>)
    fun loadAllThreadMessages(): Map<String, List<ThreadMessage>>
    fun saveThreadMessages(threadId: String, messages: List<ThreadMessage>)
    fun loadPeerProfile(userId: String): UserProfile?
    fun savePeerProfile(profile: UserProfile)
    fun loadAllPeerProfiles(): List<UserProfile>
    fun loadDarkAppearance(defaultValue: Boolean = false): Boolean
    fun saveDarkAppearance(enabled: Boolean)
    /**
     * Only a stored true maps to ON; false, or nothing stored, gives OFF.
     */
    fun loadDarkModeSetting(): MessengerDarkModeSetting =
        if (loadDarkAppearance(defaultValue = false)) {
            MessengerDarkModeSetting.ON
        } else {
            MessengerDarkModeSetting.OFF
        }

    /**
     * Any setting other than ON is saved as false.
     */
    fun saveDarkModeSetting(setting: MessengerDarkModeSetting) {
        saveDarkAppearance(setting == MessengerDarkModeSetting.ON)
    }
    fun loadCallLogs(): List<CallLogEntry>
    fun saveCallLogs(logs: List<CallLogEntry>)
    fun loadBlockedUserIds(): Set<String>
    fun saveBlockedUserIds(userIds: Set<String>)
    fun deleteConversation(threadId: String)
    fun deleteMessage(threadId: String, messageId: String)
    fun loadDecryptedMediaBlob(mediaId: String): ByteArray?
    fun saveDecryptedMediaBlob(mediaId: String, bytes: ByteArray)
    fun deleteMediaBlob(mediaId: String)
    /**
     * Unless overridden, this cache stores nothing and every lookup misses.
     */
    fun loadCachedIdentityBundle(seedFingerprintHex: String): ByteArray? = null
    fun saveCachedIdentityBundle(seedFingerprintHex: String, bundleBytes: ByteArray) { }
    /**
     * Drops any summary with the same threadId and appends the new one, so an updated conversation
     * moves to the end of the saved list.
     */
    fun upsertConversation(summary: ConversationSummary) {
        saveConversations(loadConversations().filter { it.threadId != summary.threadId } + listOf(summary))
    }
    /**
     * A message with a matching id is replaced where it stands, keeping its position; otherwise
     * the message is appended to the end of the thread.
     */
    fun upsertMessage(threadId: String, message: ThreadMessage) {
        val existing = loadAllThreadMessages()[threadId].orEmpty()
        val merged = if (existing.any { it.id == message.id }) {
            existing.map { if (it.id == message.id) message else it }
        } else {
            existing + message
        }
        saveThreadMessages(threadId, merged)
    }
    fun wipeAllData()
}
