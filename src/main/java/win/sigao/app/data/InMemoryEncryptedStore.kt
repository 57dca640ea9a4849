/*
 * Keeps the messenger's local data in memory, with each stored payload encrypted by a
 * SigaoRowCipher built from the constructor seed. Each kind of record lives in its own concurrent
 * map. Its value is encrypted under a label made of a kind prefix and the record key, such as
 * "msg:" plus the message id, and the loaders pass the same label back when decrypting. List
 * loaders skip any entry whose decryption or JSON decoding yields null, so one bad row does not
 * fail the whole load. Conversations and call logs keep a plain sort key beside the ciphertext, so
 * they can be ordered without decrypting.
 */
package win.sigao.app.data

import org.json.JSONArray
import java.util.concurrent.ConcurrentHashMap

class InMemoryEncryptedStore(
    hardwareSeed: ByteArray = ByteArray(32) { (it + 33).toByte() },
) : SigaoLocalStore {
    private val cipher = SigaoRowCipher(hardwareSeed)
    // Single encrypted values stored under fixed names such as "self_profile", "blocked_ids",
    // "sync_since" and "session_token".
    private val kv = ConcurrentHashMap<String, String>()
    // Encrypted identity bundles keyed by seed fingerprint hex, kept as byte arrays so they can be
    // zeroed on wipe.
    private val identityCache = ConcurrentHashMap<String, ByteArray>()
    private val peers = ConcurrentHashMap<String, String>()

    // Each value pairs a sort key with the encrypted payload.
    private val convs = ConcurrentHashMap<String, Pair<Long, String>>()

    // Rows are stored as "messageId|encryptedPayload".
    private val msgsByThread = ConcurrentHashMap<String, List<String>>()
    private val mediaBlobs = ConcurrentHashMap<String, ByteArray>()
    // Maps a call id to its creation time and encrypted entry, and the time is the sort key used
    // by loadCallLogs.
    private val calls = ConcurrentHashMap<String, Pair<Long, String>>()

    override fun loadDecryptedMediaBlob(mediaId: String): ByteArray? =
        mediaBlobs[mediaId]?.let { cipher.decryptBytes(it, "blob:$mediaId") }

    override fun loadConversations(): List<ConversationSummary> {
        // Sorts newest first by sort key, so pinned threads, whose key carries the offset, come
        // ahead of unpinned ones.
        return convs.entries
            .sortedByDescending { (_, stored) -> stored.first }
            .mapNotNull { (threadId, stored) ->
                cipher.decryptString(stored.second, "conv:$threadId")
                    ?.let(SigaoStoreJsonCodec::decodeConversation)
            }
    }

    override fun saveConversations(summaries: List<ConversationSummary>) {
        // Replaces the whole table, so threads missing from summaries are gone afterwards, and a
        // repeated threadId keeps the last summary.
        convs.clear()
        summaries.forEach { summary ->
            // Pinned conversations get a large offset so they sort ahead of the rest.
            val sortKey =
                if (summary.isPinned) summary.lastActivityMs + 10_000_000_000_000L else summary.lastActivityMs
            // For example, a pinned thread at 5_000 gets key 10_000_000_005_000 and so outranks an
            // unpinned one at 1_700_000_000_000.
            convs[summary.threadId] =
                Pair(
                    sortKey,
                    cipher.encryptString(
                        SigaoStoreJsonCodec.encodeConversation(summary),
                        "conv:${summary.threadId}",
                    ),
                )
        }
    }

    override fun upsertConversation(summary: ConversationSummary) {
        // Uses the same sort-key rule as saveConversations, and any existing entry for the thread
        // is overwritten.
        val sortKey =
            if (summary.isPinned) summary.lastActivityMs + 10_000_000_000_000L else summary.lastActivityMs
        convs[summary.threadId] =
            Pair(
                sortKey,
                cipher.encryptString(
                    SigaoStoreJsonCodec.encodeConversation(summary),
                    "conv:${summary.threadId}",
                ),
            )
    }

    override fun loadAllThreadMessages(): Map<String, List<ThreadMessage>> =
        msgsByThread.mapValues { (_, rows) ->
            rows.mapNotNull { row ->
                val sep = row.indexOf('|')
                // An index of -1 means there is no separator and 0 means the id is empty, so both
                // kinds of row are skipped.
                if (sep <= 0) return@mapNotNull null
                val id = row.substring(0, sep)
                // Only the first '|' splits the row, so "m1|ab|c" gives id "m1" and payload
                // "ab|c".
                val payload = row.substring(sep + 1)
                cipher.decryptString(payload, "msg:$id")?.let(SigaoStoreJsonCodec::decodeMessage)
            }
        }

    override fun saveThreadMessages(
        threadId: String,
        messages: List<ThreadMessage>,
    ) {
        // Replaces the thread's whole row list and keeps the order of the given messages.
        msgsByThread[threadId] =
            messages.map { msg ->
                msg.id +
                    "|" +
                    cipher.encryptString(
                        SigaoStoreJsonCodec.encodeMessage(msg),
                        "msg:${msg.id}",
                    )
            }
    }

    override fun upsertMessage(
        threadId: String,
        message: ThreadMessage,
    ) {
        val blob =
            message.id +
                "|" +
                cipher.encryptString(
                    SigaoStoreJsonCodec.encodeMessage(message),
                    "msg:${message.id}",
                )
        // The trailing '|' keeps id "m1" from matching a row stored for "m10".
        val prefix = message.id + "|"
        // compute runs this read-modify-write as one update for the thread key, so concurrent
        // upserts to the same thread don't lose each other's rows. A new id is appended at the
        // end, and a known id is replaced where it stands.
        msgsByThread.compute(threadId) { _, existing ->
            val rows = existing.orEmpty()
            if (rows.none { it.startsWith(prefix) }) {
                rows + blob
            } else {
                rows.map { if (it.startsWith(prefix)) blob else it }
            }
        }
    }

    override fun deleteMessage(
        threadId: String,
        messageId: String,
    ) {
        // There is nothing to do when the thread has no stored rows.
        val rows = msgsByThread[threadId] ?: return
        val prefix = "$messageId|"
        // Removes every row with this id, using the same prefix match as upsertMessage.
        msgsByThread[threadId] = rows.filterNot { it.startsWith(prefix) }
    }

    override fun deleteConversation(threadId: String) {
        // Drops both the summary and the thread's messages, while media blobs are keyed by media
        // id and are not touched here.
        convs.remove(threadId)
        msgsByThread.remove(threadId)
    }

    override fun saveDecryptedMediaBlob(
        mediaId: String,
        bytes: ByteArray,
    ) {
        mediaBlobs[mediaId] = cipher.encryptBytes(bytes, "blob:$mediaId")
    }

    override fun deleteMediaBlob(mediaId: String) {
        // The removed ciphertext array is zeroed before it is dropped.
        mediaBlobs.remove(mediaId)?.let { it.fill(0) }
    }

    override fun loadCachedIdentityBundle(seedFingerprintHex: String): ByteArray? =
        identityCache[seedFingerprintHex]?.let {
            cipher.decryptBytes(it, "idbundle:$seedFingerprintHex")
        }

    override fun saveCachedIdentityBundle(
        seedFingerprintHex: String,
        bundleBytes: ByteArray,
    ) {
        identityCache[seedFingerprintHex] =
            cipher.encryptBytes(bundleBytes, "idbundle:$seedFingerprintHex")
    }

    override fun loadSelfProfile(): UserProfile? =
        kv["self_profile"]?.let { raw ->
            cipher.decryptString(raw, "kv:self_profile")
                ?.let(SigaoStoreJsonCodec::decodeProfile)
        }

    override fun saveSelfProfile(profile: UserProfile?) {
        if (profile == null) {
            kv.remove("self_profile")
        } else {
            kv["self_profile"] =
                cipher.encryptString(
                    SigaoStoreJsonCodec.encodeProfile(profile),
                    "kv:self_profile",
                )
        }
    }

    override fun loadPeerProfile(accountId: String): UserProfile? =
        peers[accountId]?.let { cipher.decryptString(it, "peer:$accountId") }
            ?.let(SigaoStoreJsonCodec::decodeProfile)

    override fun savePeerProfile(profile: UserProfile) {
        peers[profile.accountId] =
            cipher.encryptString(
                SigaoStoreJsonCodec.encodeProfile(profile),
                "peer:${profile.accountId}",
            )
    }

    override fun loadAllPeerProfiles(): List<UserProfile> =
        peers.mapNotNull { (accountId, raw) ->
            cipher.decryptString(raw, "peer:$accountId")?.let(SigaoStoreJsonCodec::decodeProfile)
        }

    override fun loadBlockedUserIds(): Set<String> {
        // A missing key and a failed decryption both give an empty set.
        val raw = kv["blocked_ids"] ?: return emptySet()
        val plain = cipher.decryptString(raw, "kv:blocked_ids") ?: return emptySet()
        // Malformed JSON also gives an empty set, and blank array entries are dropped.
        return runCatching {
            val arr = JSONArray(plain)
            (0 until arr.length()).mapNotNull { i -> arr.optString(i).takeIf { it.isNotBlank() } }.toSet()
        }.getOrDefault(emptySet())
    }

    override fun saveBlockedUserIds(blockedIds: Set<String>) {
        val arr = JSONArray()
        // The set's iteration order decides the array order.
        blockedIds.forEach { arr.put(it) }
        kv["blocked_ids"] = cipher.encryptString(arr.toString(), "kv:blocked_ids")
    }

    override fun loadDarkModeSetting(): MessengerDarkModeSetting {
        val raw = kv["dark_mode_setting"]?.let { cipher.decryptString(it, "kv:dark_mode_setting") }
        // A stored setting wins. Otherwise the boolean dark_mode flag decides, and with neither
        // stored the result is OFF.
        if (!raw.isNullOrBlank()) {
            return MessengerDarkModeSetting.fromKey(raw)
        }
        return if (loadDarkAppearance(false)) MessengerDarkModeSetting.ON else MessengerDarkModeSetting.OFF
    }

    override fun saveDarkModeSetting(setting: MessengerDarkModeSetting) {
        // Both keys are written so loadDarkAppearance agrees, and any setting other than ON stores
        // "0".
        kv["dark_mode_setting"] = cipher.encryptString(setting.wireKey, "kv:dark_mode_setting")
        kv["dark_mode"] = cipher.encryptString(if (setting == MessengerDarkModeSetting.ON) "1" else "0", "kv:dark_mode")
    }

    // fallbackSystemDark applies only when no flag is stored, and a stored flag that fails to
    // decrypt reads as false.
    override fun loadDarkAppearance(fallbackSystemDark: Boolean): Boolean =
        kv["dark_mode"]?.let { cipher.decryptString(it, "kv:dark_mode") == "1" }
            ?: fallbackSystemDark

    override fun saveDarkAppearance(darkEnabled: Boolean) {
        kv["dark_mode"] = cipher.encryptString(if (darkEnabled) "1" else "0", "kv:dark_mode")
        // Keeps the setting key in step by mapping true to ON and false to OFF.
        kv["dark_mode_setting"] = cipher.encryptString(
            if (darkEnabled) MessengerDarkModeSetting.ON.wireKey else MessengerDarkModeSetting.OFF.wireKey,
            "kv:dark_mode_setting",
        )
    }

    override fun loadLastSyncCursor(): Long =
        kv["sync_since"]?.let { cipher.decryptString(it, "kv:sync_since") }?.toLongOrNull() ?: 0L

    override fun saveLastSyncCursor(sinceUpserts: Long) {
        kv["sync_since"] = cipher.encryptString(sinceUpserts.toString(), "kv:sync_since")
    }

    override fun loadCallLogs(): List<CallLogEntry> =
        calls.entries
            .sortedByDescending { it.value.first }
            .mapNotNull { (id, stored) ->
                cipher.decryptString(stored.second, "call:$id")?.let(SigaoStoreJsonCodec::decodeCallLog)
            }

    override fun saveCallLogs(logs: List<CallLogEntry>) {
        // Replaces the whole table as saveConversations does, with createdAtMs as the sort key,
        // and a repeated callId keeps the last entry.
        calls.clear()
        logs.forEach { row ->
            calls[row.callId] =
                Pair(
                    row.createdAtMs,
                    cipher.encryptString(SigaoStoreJsonCodec.encodeCallLog(row), "call:${row.callId}"),
                )
        }
    }

    override fun loadSessionToken(): String? =
        kv["session_token"]?.let { cipher.decryptString(it, "kv:session_token") }

    override fun saveSessionToken(token: String?) {
        // A null or blank token clears the stored token instead of saving it.
        if (token.isNullOrBlank()) kv.remove("session_token") else {
            kv["session_token"] = cipher.encryptString(token, "kv:session_token")
        }
    }

    override fun wipeAllData() {
        kv.clear()
        // Byte-array maps are zeroed before they are cleared, while string-valued maps are only
        // cleared.
        identityCache.values.forEach { it.fill(0) }
        identityCache.clear()
        peers.clear()
        convs.clear()
        msgsByThread.clear()
        mediaBlobs.values.forEach { it.fill(0) }
        mediaBlobs.clear()
        calls.clear()
    }

    // Delegates to saveThreadMessages, which already stores each row under its message id.
    fun saveThreadMessagesWithIds(
        threadId: String,
        messages: List<ThreadMessage>,
    ) {
        saveThreadMessages(threadId, messages)
    }
}
