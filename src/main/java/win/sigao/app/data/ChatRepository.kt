/*
 * Keeps the signed-in account's state in StateFlows that start from the local store and are
 * written back through persistAsync, with stateLock serialising each read-modify-write of
 * conversations and messages. Outgoing actions update the flows first and then go through sendOp
 * or sealTo. Those look up or open one ratchet session per peer, encrypt the JSON op once per
 * recipient, and save all sessions to an encrypted file before handing the envelopes to the relay.
 * Incoming events pass one at a time through processIncomingSyncEvent, are opened by openSealed
 * and are dispatched by applyOp on the op name. The sync cursor moves forward only while no event
 * in the run has failed. Timed removals, for disappearing messages and stories, are coroutines on
 * repoScope that sleep until their deadline.
 */
package win.sigao.app.data

import app.obrorel.KeyedHasher
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.WebSocket
import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters
import org.bouncycastle.crypto.signers.Ed25519Signer
import org.json.JSONArray
import org.json.JSONObject
import win.sigao.app.bridge.SigaoCryptoException
import win.sigao.app.bridge.SigaoRustBridge
import win.sigao.app.bridge.ViewOnceAlreadyBurnedException

/**
 * The app's data core: the signed-in account, conversations, messages, stories, notes, calls and
 * blocks as flows for the screens, kept in the local store and synced through the relay.
 *
 * Whatever travels between accounts is sealed end to end: each op (a message, an edit, a reaction,
 * a read mark, a call signal, a story ...) is a JSON object encrypted with the peer's
 * SigaoRustBridge session, one envelope per recipient; media is sealed under its own key, which
 * travels inside the op. The relay only stores and forwards. Incoming events come over the realtime
 * socket and, on each connect, from the account's event log after the stored sync cursor.
 */
class ChatRepository(
    val apiClient: SigaoApiClient,
    val localStore: SigaoLocalStore,
    private val masterKey: ByteArray,
    private val filesDir: File,
    /** Told the thread id of each message that arrives in a thread that isn't muted. */
    private val onIncomingMessage: (String) -> Unit,
) {
    /**
     * The SupervisorJob keeps one failed child (a persist, an expiry timer or a catch-up sync)
     * from cancelling the scope and every other job on it. IO suits the blocking store and file
     * work run here.
     */
    val repoScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val random = SecureRandom()
    /**
     * Guards the socket check-and-open and the read-modify-write steps on conversations and
     * messages. It is a JVM monitor and therefore reentrant, so updateConversation can call
     * upsertConversation, and mapMessage can call putMessage, while holding it.
     */
    private val stateLock = Any()
    /**
     * Events from the socket (through runBlocking) and from the catch-up sync are applied strictly
     * one after another. A coroutine Mutex is not reentrant, so nothing run inside it may lock it
     * again.
     */
    private val incoming = Mutex()
    /**
     * Kept in memory only. After a restart, only the stored sync cursor keeps already-applied
     * events from being fetched again.
     */
    private val seenEventIds = HashSet<String>()
    /** Sealed events opened but not yet applied, by event id: the ratchet opens an envelope only once. */
    private val openedOps = HashMap<String, JSONObject>()
    /** Set when an event fails: the cursor then stays before it, so that the next sync fetches it again. */
    private var syncBehind = false
    /**
     * Written from the socket listener's callback (onDisconnected) and read by startRealtimeSync
     * on other threads, hence volatile.
     */
    @Volatile private var socket: WebSocket? = null

    /**
     * Loaded from the store at construction, so screens show the last known account before any
     * network call.
     */
    internal val _selfProfile = MutableStateFlow(localStore.loadSelfProfile())
    val selfProfile: StateFlow<UserProfile?> = _selfProfile.asStateFlow()
    internal val _blockedUserIds = MutableStateFlow(localStore.loadBlockedUserIds())
    val blockedUserIds: StateFlow<Set<String>> = _blockedUserIds.asStateFlow()
    /**
     * Sorted once when loaded, and again by upsertConversation on every change.
     */
    private val _conversations = MutableStateFlow(localStore.loadConversations().sortConversationsDefault(ChatRepositorySortComparator()))
    val conversations: StateFlow<List<ConversationSummary>> = _conversations.asStateFlow()
    private val _messagesByThread = MutableStateFlow(localStore.loadAllThreadMessages())
    val messagesByThread: StateFlow<Map<String, List<ThreadMessage>>> = _messagesByThread.asStateFlow()
    /**
     * Stories and notes are not loaded from the store. They exist only from the ops received or
     * sent since this object was created.
     */
    private val _stories = MutableStateFlow<List<StoryItem>>(emptyList())
    val stories: StateFlow<List<StoryItem>> = _stories.asStateFlow()
    private val _notesTray = MutableStateFlow<List<NotePresenceItem>>(emptyList())
    val notesTray: StateFlow<List<NotePresenceItem>> = _notesTray.asStateFlow()
    /** Each story author's ring: unseen while one of their stories is unread, else seen. */
    private val _storyRings = MutableStateFlow<Map<String, StoryRingState>>(emptyMap())
    val storyRings: StateFlow<Map<String, StoryRingState>> = _storyRings.asStateFlow()
    private val _callLogs = MutableStateFlow(localStore.loadCallLogs())
    val callLogs: StateFlow<List<CallLogEntry>> = _callLogs.asStateFlow()
    /**
     * Null means there is no call. An ENDED call stays here until endOrDeclineActiveCall is called
     * again.
     */
    private val _activeCallState = MutableStateFlow<ActiveCallSessionState?>(null)
    val activeCallState: StateFlow<ActiveCallSessionState?> = _activeCallState.asStateFlow()

    /** Ratchet session ids by peer account id; the bridge holds the sessions, kept sealed in [sessionFile]. */
    internal val threadSessionIds: MutableMap<String, String> = ConcurrentHashMap()
    /**
     * Maps a story id to its expiry time. addStory's timer removes a story only if this entry
     * still holds the time that timer was started with, so a story re-added with a later expiry
     * outlives the first timer.
     */
    private val storyExpiry = ConcurrentHashMap<String, Long>()
    /**
     * The ids of stories marked seen, kept in memory only. rebuildTray reads them to choose each
     * author's ring.
     */
    private val readStoryIds = ConcurrentHashMap.newKeySet<String>()
    /**
     * Maps a peer account id to that peer's note as (text, music line or null).
     */
    private val peerNotes = ConcurrentHashMap<String, Pair<String, String?>>()
    @Volatile private var selfNote: Pair<String, String?>? = null

    /**
     * The first 8 bytes of a SHA-256 over a fixed label and the master key, as 16 hex characters.
     * They name the cached identity bundle and the session file, so another master key never picks
     * up this key's files.
     */
    private val seedFingerprintHex: String by lazy {
        MessageDigest.getInstance("SHA-256").digest("SIGAO-IDENTITY-SEED-V1:".toByteArray() + masterKey)
            .take(8).joinToString("") { byteToHex(it) }
    }

    /** The private identity bundle, derived from the master key and cached in the store. */
    internal val localIdentityBundle: ByteArray by lazy {
        // The store's cached copy is used first. The bundle is derived, and then cached, only on a
        // miss.
        localStore.loadCachedIdentityBundle(seedFingerprintHex)
            ?: SigaoRustBridge.deriveIdentityBundle(masterKey).also { localStore.saveCachedIdentityBundle(seedFingerprintHex, it) }
    }
    /**
     * Derived on first use. A malformed identity bundle makes the bridge throw here, which
     * getPublicPreKeyBundle turns into null.
     */
    private val publicBundle: ByteArray by lazy { SigaoRustBridge.publicPreKeyBundle(localIdentityBundle) }
    /**
     * The Ed25519 key comes from a key derived from the master key, so the same master key always
     * gives the same login key pair.
     */
    private val signingKey by lazy { Ed25519PrivateKeyParameters(KeyedHasher.deriveKey("SIGAO sovereign login signing v1", masterKey), 0) }
    /**
     * Null until a profile exists. Sealing and opening both return early while it is null.
     */
    private val selfId: String? get() = _selfProfile.value?.accountId
    /**
     * The fingerprint in the file name ties the sessions file to this master key.
     */
    private val sessionFile: File by lazy { File(filesDir, "ratchet_sessions_$seedFingerprintHex.bin") }

    /**
     * The order matters. The token goes on the client before any call. Sessions are imported
     * before any event can arrive. The tray is built from the loaded conversations. Expiry timers
     * are restarted for stored disappearing messages, and those already past due are purged at
     * once.
     */
    init {
        localStore.loadSessionToken()?.let { apiClient.activeSessionToken = it }
        loadSessions()
        rebuildTray()
        _messagesByThread.value.values.flatten().forEach(::expireWhenDue)
    }

    /** Keeps every ratchet session, sealed under the master key, so that messages go on after a restart. */
    private fun saveSessions() = synchronized(threadSessionIds) {
        // Runs under the same lock as ensureThreadSession, so a session being opened cannot be
        // half-registered while the map is exported.
        val all = JSONObject()
        // A session whose export throws is skipped, so that peer is missing from the saved file.
        threadSessionIds.forEach { (peer, id) -> runCatching { all.put(peer, b64(SigaoRustBridge.exportSession(id))) } }
        // Written to a temporary file and then renamed, so a crash during the write leaves the
        // previous sessions file whole.
        val tmp = File(filesDir, sessionFile.name + ".tmp")
        tmp.writeBytes(SigaoRowCipher(masterKey).encryptBytes(all.toString().toByteArray(), SESSION_LABEL))
        tmp.renameTo(sessionFile)
    }

    private fun loadSessions() {
        // A missing file, a wrong key or unreadable data all end here with no sessions loaded. New
        // sessions are then opened as messages are sent and received.
        val plain = runCatching { SigaoRowCipher(masterKey).decryptBytes(sessionFile.readBytes(), SESSION_LABEL) }.getOrNull() ?: return
        val all = JSONObject(String(plain))
        // Each peer is imported on its own, and a bad entry is skipped. Every import gets a new
        // session id from the bridge, so ids in the map change across restarts.
        all.keys().forEach { peer -> runCatching { threadSessionIds[peer] = SigaoRustBridge.importSession(b64d(all.getString(peer))) } }
    }

    // ---- Session ----

    fun hasPersistedSession(): Boolean = !localStore.loadSessionToken().isNullOrBlank()

    /**
     * The Default dispatcher takes the ML-KEM public key work off the caller. Any failure yields
     * null rather than an exception.
     */
    suspend fun getPublicPreKeyBundle(): ByteArray? = withContext(Dispatchers.Default) { runCatching { publicBundle }.getOrNull() }

    /** Signs the gate's proof with the account's login key: (challenge id, signature, public key). */
    fun signSovereignLoginProof(proof: ByteArray): Triple<String, ByteArray, ByteArray> {
        // Signs the gate's proof bytes as given. The public key is derived from the signing key on
        // every call.
        val signer = Ed25519Signer().apply {
            init(true, signingKey)
            update(proof, 0, proof.size)
        }
        // The challenge id is a new random id from newId, not a value taken from the proof.
        return Triple(newId(), signer.generateSignature(), signingKey.generatePublicKey().encoded)
    }

    /** A valid handle from [preferred] (letters, digits, dots, underscores) and the account id's tail. */
    fun synthesizeFallbackHandle(preferred: String, accountId: String): String {
        // Example: "Blue Fox!" becomes "bluefox" (the space and "!" are dropped). An account id
        // "AB12-CD34" gives the tail "cd34", so the result is "bluefox_cd34". The base is capped
        // at 18 characters, so a result is at most 23.
        val base = preferred.lowercase(Locale.US).filter { it in 'a'..'z' || it in '0'..'9' || it == '.' || it == '_' }.take(18)
        return base.ifEmpty { "sigao" } + "_" + accountId.lowercase(Locale.US).filter { it in 'a'..'z' || it in '0'..'9' }.takeLast(4)
    }

    suspend fun onAuthenticatedSessionEstablished(
        accountId: String,
        sessionToken: String,
        handle: String,
        displayName: String,
        statusText: String,
        avatarUrl: String?,
        isRegistration: Boolean,
        isSovereignLogin: Boolean,
    ) {
        // The token is set on the client at once so that the following calls are authenticated.
        // The store write is queued asynchronously.
        apiClient.activeSessionToken = sessionToken
        persistAsync { localStore.saveSessionToken(sessionToken) }
        // Example: " @Blue.Fox " becomes "blue.fox".
        val cleanHandle = handle.trim().removePrefix("@").lowercase(Locale.US)
        // A handle that fails HANDLE (3 to 24 characters of a-z, 0-9, dot or underscore) is
        // replaced by a synthesized one built from the display name.
        val resolvedHandle = cleanHandle.takeIf { HANDLE.matches(it) } ?: synthesizeFallbackHandle(displayName, accountId)
        val pub = publicBundle
        // The provisional profile is published at once with the public bundle in base64. It is
        // marked provisional and flagged new on registration.
        val provisional = UserProfile(accountId, resolvedHandle, displayName.ifBlank { resolvedHandle }, statusText, avatarUrl,
            pqxdhPreKeyBundleB64 = b64(pub), isNewProfile = isRegistration, isProvisional = true)
        _selfProfile.value = provisional
        persistAsync { localStore.saveSelfProfile(provisional) }
        refreshSelfNoteInTray(provisional)
        // A registration passes deferSecondarySync = false and a sign-in passes true. The task
        // given here builds the final profile from the provisional one.
        uploadPreKeysAndSyncSecondary(accountId, pub, deferSecondarySync = !isRegistration) {
            ChatRepositoryAuthSyncTask(this, provisional, b64(pub), null, displayName.ifBlank { null }, resolvedHandle, pub).run()
        }
        // The socket is opened last, after the profile and token have been set.
        startRealtimeSync()
    }

    suspend fun deleteAccountPermanently() {
        // The relay deletion comes first. If it throws, nothing is forgotten on this device.
        apiClient.deleteAccount()
        forgetAccount()
    }

    /** Ends the session on the relay (the tokens go even when it can't be reached) and forgets the account here. */
    suspend fun signOut() {
        apiClient.signOut()
        forgetAccount()
    }

    /** Closes the socket, drops the ratchet sessions and wipes the store (the session token with it) and every flow. */
    private fun forgetAccount() {
        // 1000 is the normal-closure code. Clearing the field lets a later startRealtimeSync open
        // a fresh socket.
        socket?.close(1000, null)
        socket = null
        // Each session is released in the bridge, which wipes its keys, before the map and the
        // sealed file are dropped.
        threadSessionIds.values.forEach(SigaoRustBridge::releaseSession)
        threadSessionIds.clear()
        sessionFile.delete()
        localStore.wipeAllData()
        _selfProfile.value = null
        _blockedUserIds.value = emptySet()
        _conversations.value = emptyList()
        _messagesByThread.value = emptyMap()
        _stories.value = emptyList()
        _callLogs.value = emptyList()
        _activeCallState.value = null
        // With the profile now null, rebuildTray empties the notes row and recomputes the rings
        // from the emptied stories.
        peerNotes.clear()
        selfNote = null
        rebuildTray()
    }

    internal fun persistAsync(block: () -> Unit) = ChatRepositoryPersistTask(block).run(repoScope)

    // ---- Realtime sync ----

    /** Opens the realtime socket unless one is open; on connect it catches up from the sync cursor. */
    fun startRealtimeSync() {
        // Without a stored session token no socket is opened.
        if (localStore.loadSessionToken().isNullOrBlank()) return
        synchronized(stateLock) {
            // The check and the assignment both happen under stateLock, so two callers cannot open
            // two sockets.
            if (socket != null) return
            // On connect, a catch-up sync runs in a coroutine. Each socket event blocks the
            // listener's thread until it has been applied, which keeps socket events in order. A
            // disconnect clears the field so the next call reconnects.
            socket = apiClient.openRealtimeSocket(SigaoRealtimeWebSocketListener(
                onConnected = { repoScope.launch { syncOnceFromServer() } },
                onJsonEvent = { runBlocking { handleSyncEventJson(it) } },
                onDisconnected = { socket = null },
            ))
        }
    }

    private suspend fun syncOnceFromServer() {
        // Fetches everything after the stored cursor. An IOException skips the whole catch-up and
        // leaves the cursor where it was.
        val batch = try {
            apiClient.fetchSyncEvents(localStore.loadLastSyncCursor())
        } catch (_: IOException) {
            return
        }
        // Reset for each batch. Any event that fails in processIncomingSyncEvent sets it again.
        syncBehind = false
        batch.events.forEach { processIncomingSyncEvent(it) }
        // Example: events A, B and C arrive and B fails. A moves the cursor to its own time. B
        // sets the flag, so neither C nor the batch end moves it. The next sync fetches B and C
        // again, and C is skipped because its id is already in seenEventIds.
        if (!syncBehind) advanceCursor(batch.nextSinceMs)
    }

    /** Applies one relay event once (by its id), in arrival order; a sealed op from a blocked account is dropped. */
    internal suspend fun processIncomingSyncEvent(event: JSONObject) = incoming.withLock {
        val eventId = event.optString("eventId")
        // An event id already applied in this run is ignored.
        if (eventId in seenEventIds) return@withLock
        // Any exception counts as a failure, whether from bad JSON, a failed decryption, a media
        // download or an apply step. A sealed op that openSealed returns as null (no profile,
        // blocked sender) is not a failure and is marked seen. An opened op is cached in openedOps
        // until applied, so a retry after applyOp fails reuses the plaintext instead of asking the
        // ratchet again for a counter it has already used.
        runCatching {
            when (event.optString("type")) {
                "sealed" -> (openedOps[eventId] ?: openSealed(event)?.also { openedOps[eventId] = it })?.let { applyOp(event.getString("from"), it) }
                "group" -> addGroup(apiClient.groupOf(event.getJSONObject("group")))
            }
        }.onFailure {
            // The event is not marked seen, any opened plaintext stays cached, and the cursor is
            // held back for the rest of the batch.
            syncBehind = true
            return@withLock
        }
        // Only a fully applied event is marked seen and has its cached plaintext dropped.
        seenEventIds.add(eventId)
        openedOps.remove(eventId)
        // A missing serverTs reads as 0, which never moves the cursor because advanceCursor only
        // goes forward.
        if (!syncBehind) advanceCursor(event.optLong("serverTs"))
    }

    private fun advanceCursor(serverTs: Long) {
        // The cursor only moves forward. An older timestamp leaves it as it is.
        if (serverTs > localStore.loadLastSyncCursor()) localStore.saveLastSyncCursor(serverTs)
    }

    // ---- Sealing ----

    private fun sealAad(from: String, to: String) = "SIGAO-E2EE-OP-V1:$from>$to".toByteArray()

    /** Opens a sealed event: the session known for the sender first, then a fresh one from its bundle. */
    private fun openSealed(event: JSONObject): JSONObject? {
        val from = event.getString("from")
        // With no profile the event yields nothing, and processIncomingSyncEvent then marks it
        // seen.
        val self = selfId ?: return null
        // An op from a blocked account is dropped and still marked seen, so unblocking later does
        // not bring it back.
        if (from in _blockedUserIds.value) return null
        val envelope = b64d(event.getString("envelopeB64"))
        // The AAD names the sender and then the receiver. sealTo uses (self, peer), so here (from,
        // self) rebuilds the same bytes. An envelope credited to another sender or meant for
        // another recipient fails authentication.
        val aad = sealAad(from, self)
        // With a known session the decrypt task is run with no bundle first. If that gives null,
        // or there is no session, it runs again with the sender bundle carried in the event.
        val plain = (if (threadSessionIds.containsKey(from)) ChatRepositoryDecryptTask(null, envelope, aad, this, from, from).run() else null)
            ?: ChatRepositoryDecryptTask(event.optString("senderBundleB64").let(::b64d), envelope, aad, this, from, from).run()
        // Opening advances the ratchet, so the sessions are saved after every successful open.
        if (plain != null) saveSessions()
        // The plaintext is the UTF-8 JSON written by sealTo.
        return plain?.let { JSONObject(it.toString(Charsets.UTF_8)) }
    }

    /** The session with [key] (a peer account id), opened as initiator from the peer's stored bundle when there is none. */
    internal fun ensureThreadSession(key: String, initiator: Boolean): String = synchronized(threadSessionIds) {
        // Runs under the same lock as saveSessions, so two callers cannot open two sessions for
        // one peer.
        threadSessionIds[key] ?: run {
            // The peer's bundle must already be in its stored profile. sealTo fetches the profile
            // first when there is neither a session nor a bundle.
            val bundle = localStore.loadPeerProfile(key)?.pqxdhPreKeyBundleB64?.let(::b64d)
                ?: throw SigaoCryptoException("No pre-key bundle for $key", null)
            // The initiator path goes through freshPqxdhSession. The responder path opens a
            // session that the bridge keys only from the peer's first envelope, and a failure
            // there becomes null.
            val id = if (initiator) freshPqxdhSession(bundle) else runCatching { SigaoRustBridge.establishPqxdhSession(localIdentityBundle, bundle, null, false) }.getOrNull()
            (id ?: throw SigaoCryptoException("Can't open a session with $key", null)).also { threadSessionIds[key] = it }
        }
    }

    private suspend fun sealTo(recipients: Collection<String>, op: JSONObject) {
        // Without a profile nothing is sent and no error is raised.
        val self = selfId ?: return
        val plain = op.toString().toByteArray()
        // Blank ids, self and duplicates are removed. For example, members [self, "a", "a", ""]
        // leave only "a".
        val envelopes = recipients.filter { it.isNotBlank() && it != self }.distinct().map { peer ->
            if (!threadSessionIds.containsKey(peer) && localStore.loadPeerProfile(peer)?.pqxdhPreKeyBundleB64 == null) {
                apiClient.fetchUserProfile(peer)?.let(localStore::savePeerProfile)
            }
            // Each envelope is sealed for its peer with AAD (self, peer). An exception for one
            // peer, such as a missing bundle, ends the whole call before anything is sent to the
            // relay.
            GroupMemberEnvelopeWire(peer, ratchetEncryptEnvelope(ensureThreadSession(peer, initiator = true), plain, sealAad(self, peer)))
        }
        // Encryption advanced the send chains, so the sessions are saved before sending, even if
        // sending then fails.
        saveSessions()
        // This device's public bundle is sent along with the envelopes. On receipt, openSealed can
        // fall back to a sender bundle carried in the event.
        if (envelopes.isNotEmpty()) apiClient.sendSealedEnvelopes(envelopes, publicBundle)
    }

    /** Seals [op] to the other members of the thread. */
    private suspend fun sendOp(threadId: String, op: JSONObject) {
        // An unknown thread sends nothing.
        val conv = conversation(threadId) ?: return
        // The thread id and group flag are added so that the receiver's applyOp can route the op.
        op.put("thread", threadId).put("group", conv.isGroup)
        // A group sends to every member, with self filtered out in sealTo. A DM sends to the peer
        // only.
        sealTo(if (conv.isGroup) conv.memberIds else listOf(conv.peerAccountId), op)
    }

    /**
     * IO and crypto failures are swallowed. Callers learn of them only through flags set inside
     * the block, as sendMessage does with sent. Other exceptions still propagate.
     */
    private suspend fun relaySafely(block: suspend () -> Unit) {
        try {
            block()
        } catch (_: IOException) {
        } catch (_: SigaoCryptoException) {
        }
    }

    // ---- Incoming ops ----

    private suspend fun applyOp(from: String, op: JSONObject) {
        // The sender's profile is resolved first: the store, then the relay, then a placeholder.
        val peer = peerProfile(from)
        // Calls, stories and notes are not tied to a thread, so they return before any thread is
        // resolved.
        when (op.getString("op")) {
            "call" -> return onCallSignal(peer, op)
            "story" -> return receiveStory(peer, op)
            "story_del" -> {
                // A story is removed only if it was authored by the sender of the op.
                _stories.value.firstOrNull { it.storyId == op.getString("id") && it.authorId == from }?.let { removeStory(it) }
                return
            }
            "note" -> {
                // A blank music line is stored as null.
                peerNotes[from] = op.optString("text") to op.optString("music").ifBlank { null }
                return rebuildTray()
            }
        }
        // A group op is applied only if the sender is a member of a known group with that thread
        // id. Otherwise it is dropped without failing the event.
        val threadId = if (op.optBoolean("group")) {
            op.getString("thread").takeIf { conversation(it)?.memberIds?.contains(from) == true } ?: return
        } else {
            // DM ops always go to the thread computed from the sender, whatever "thread" the op
            // names.
            dmThreadId(from)
        }
        when (op.getString("op")) {
            "msg" -> receiveMessage(peer, threadId, op)
            "edit" -> {
                // Only a text message sent by the op's sender is edited. Any other message is put
                // back unchanged.
                mapMessage(threadId, op.getString("id")) {
                    if (it.senderId == from && it.content is MessageContent.Text) it.copy(content = MessageContent.Text(op.getString("body")), editedAtMs = op.optLong("at")) else it
                }
                // The preview shows the last message, which may be the edited one.
                refreshPreview(threadId)
            }
            "unsend" -> if (messagesOf(threadId).any { it.id == op.getString("id") && it.senderId == from }) purgeMessage(threadId, op.getString("id"))
            "react" -> mapMessage(threadId, op.getString("id")) { it.withReactionToggled(op.getString("emoji"), from) }
            "read" -> messagesOf(threadId).filter { it.isOutgoing && it.seenLabel != "Seen" }.forEach { m -> mapMessage(threadId, m.id) { it.copy(seenLabel = "Seen") } }
            "typing" -> updateConversation(threadId, persist = false) { it.copy(typingLabel = if (op.optBoolean("on")) "typing…" else null) }
            "conv" -> updateConversation(threadId) {
                // A negative timer is clamped to 0, and a blank pin means no pinned message.
                it.copy(themeKey = ChatThemePreset.fromKey(op.optString("theme")).key, disappearingTimerSeconds = op.optInt("timer").coerceAtLeast(0),
                    pinnedMessageId = op.optString("pin").ifBlank { null })
            }
        }
    }

    private suspend fun receiveMessage(peer: UserProfile, threadId: String, op: JSONObject) {
        // A message that fails to decode is ignored, and the event still counts as applied.
        val sent = SigaoStoreJsonCodec.decodeMessage(op.getJSONObject("m").toString()) ?: return
        // The media key is optional. Media is fetched only when both a key and a media id exist.
        val key = op.optString("key").ifBlank { null }?.let(::b64d)
        val mediaId = mediaIdOf(sent.content)
        // Media is downloaded and decrypted before the message is shown. A decryption error fails
        // the event, which the next sync retries.
        if (key != null && mediaId != null) {
            apiClient.downloadMedia(mediaId)?.let { localStore.saveDecryptedMediaBlob(mediaId, SigaoMediaCipher.decryptDownloadedMedia(mediaId, key, it)) }
        }
        // A DM with an unknown sender is created here. Group threads were already checked to exist
        // in applyOp.
        val conv = conversation(threadId) ?: ensureDm(peer)
        // The sender's local recording path means nothing on this device, so it is cleared.
        val content = (sent.content as? MessageContent.VoiceNote)?.copy(localAudioPath = null) ?: sent.content
        // The thread, the sender (from the envelope, not the message body), the direction and the
        // seen label are all set on this side.
        val msg = putMessage(sent.copy(threadId = threadId, senderId = peer.accountId, isOutgoing = false, seenLabel = null, content = content))
        touchConversation(msg, unread = true)
        // Only messages in threads that are not muted trigger the incoming-message callback.
        if (!conv.isMuted) onIncomingMessage(threadId)
    }

    /**
     * Example: reactions {👍: {a}}. When a toggles 👍 the set empties and the key is removed. When b
     * toggles 👍 it becomes {a, b}.
     */
    private fun ThreadMessage.withReactionToggled(emoji: String, actor: String): ThreadMessage {
        val actors = reactions[emoji].orEmpty()
        val next = if (actor in actors) actors - actor else actors + actor
        return copy(reactions = if (next.isEmpty()) reactions - emoji else reactions + (emoji to next))
    }

    // ---- Conversations ----

    private fun conversation(threadId: String) = _conversations.value.firstOrNull { it.threadId == threadId }

    /**
     * An unknown thread gives an empty list.
     */
    private fun messagesOf(threadId: String) = _messagesByThread.value[threadId].orEmpty()

    /**
     * The ids are sorted so both sides build the same id. Self "b" and peer "a" give "dm_a_b" on
     * both devices.
     */
    private fun dmThreadId(peerId: String) = "dm_" + listOfNotNull(selfId, peerId).sorted().joinToString("_")

    /**
     * The conversation replaces any entry with the same thread id, and the list is then sorted
     * again.
     */
    private fun upsertConversation(summary: ConversationSummary, persist: Boolean = true): ConversationSummary = synchronized(stateLock) {
        _conversations.update { list -> (list.filterNot { it.threadId == summary.threadId } + summary).sortConversationsDefault(ChatRepositorySortComparator()) }
        if (persist) persistAsync { localStore.upsertConversation(summary) }
        summary
    }

    /**
     * Returns null, and changes nothing, when the thread is unknown.
     */
    private fun updateConversation(threadId: String, persist: Boolean = true, transform: (ConversationSummary) -> ConversationSummary) =
        synchronized(stateLock) { conversation(threadId)?.let { upsertConversation(transform(it), persist) } }

    /**
     * The unread flag is only ever added here, so an outgoing message does not clear it. A typing
     * label is cleared by any new message.
     */
    private fun touchConversation(msg: ThreadMessage, unread: Boolean) = updateConversation(msg.threadId) {
        it.copy(previewSnippet = previewOf(msg.content), relativeTimestamp = msg.timestampLabel, lastActivityMs = msg.createdAtMs,
            isUnread = unread || it.isUnread, typingLabel = null)
    }

    /**
     * A thread with no messages left gets an empty preview.
     */
    private fun refreshPreview(threadId: String) =
        updateConversation(threadId) { it.copy(previewSnippet = messagesOf(threadId).lastOrNull()?.let { m -> previewOf(m.content) }.orEmpty()) }

    /**
     * The title falls back from the display name to the formatted handle and then to "Contact".
     */
    private fun ensureDm(peer: UserProfile): ConversationSummary = conversation(dmThreadId(peer.accountId)) ?: upsertConversation(
        ConversationSummary(dmThreadId(peer.accountId), peer.displayName.ifBlank { peer.formattedHandle.ifBlank { "Contact" } }, "", "",
            isUnread = false, isOnline = false, isGroup = false, portraitPalette = PortraitPalette.forIdentifier(peer.accountId),
            peerAccountId = peer.accountId, peerHandle = peer.handle, avatarUrl = avatarOf(peer), lastActivityMs = System.currentTimeMillis()),
    )

    suspend fun startOrOpenDmWithPeer(profile: UserProfile): ConversationSummary {
        // An existing DM is returned without a network call.
        conversation(dmThreadId(profile.accountId))?.let { return it }
        // A fresh profile from the relay is preferred, and the given one is used when the fetch
        // fails.
        val peer = runCatching { apiClient.fetchUserProfile(profile.accountId) }.getOrNull() ?: profile
        savePeer(peer)
        return ensureDm(peer)
    }

    suspend fun openConversationByHandle(handle: String): ConversationSummary? {
        val clean = handle.trim().removePrefix("@").lowercase(Locale.US)
        // Only an exact match with the cleaned handle counts. A search error gives an empty list
        // and so null.
        val peer = searchUsersByHandle(clean).firstOrNull { it.handle == clean } ?: return null
        return startOrOpenDmWithPeer(peer)
    }

    suspend fun searchUsersByHandle(query: String): List<UserProfile> =
        try {
            apiClient.searchUsersByHandle(query)
        } catch (_: IOException) {
            emptyList()
        }

    /**
     * A failed relay call becomes a failed Result instead of an exception.
     */
    suspend fun createGroupChat(name: String, memberIds: List<String>): Result<ConversationSummary> =
        runCatching { addGroup(apiClient.createGroup(name, memberIds)) }

    private fun addGroup(wire: GroupChatWire): ConversationSummary {
        // Self is left out. The other members' bundles come with the group, so sessions can later
        // be opened with them.
        val others = wire.members.filter { it.userId != selfId }
        others.forEach { savePeer(UserProfile(it.userId, it.handle, it.displayName, avatarUrl = it.avatarUrl, pqxdhPreKeyBundleB64 = it.pqxdhPreKeyBundleB64)) }
        // An unnamed group gets a title built from the other members' handles.
        val title = wire.name.ifBlank { unnamedGroupTitle(others.map { it.handle }) }
        // An existing conversation with this group id is returned unchanged.
        return conversation(wire.groupId) ?: upsertConversation(
            ConversationSummary(wire.groupId, title, "", timeLabel(wire.createdAtMs), isUnread = false, isOnline = false, isGroup = true,
                portraitPalette = PortraitPalette.forIdentifier(wire.groupId), secondaryGroupPalette = others.firstOrNull()?.let { PortraitPalette.forIdentifier(it.userId) },
                presenceSubtitle = "${wire.members.size} members", lastActivityMs = wire.createdAtMs,
                memberIds = wire.members.map { it.userId }, memberHandles = wire.members.map { it.handle }),
        )
    }

    fun markThreadRead(threadId: String) {
        // Only an unread thread is marked, so opening a read thread sends no read op.
        if (conversation(threadId)?.isUnread != true) return
        updateConversation(threadId) { it.copy(isUnread = false) }
        // The read op goes out in the background, and its failures are swallowed.
        repoScope.launch { relaySafely { sendOp(threadId, JSONObject().put("op", "read")) } }
    }

    fun notifyLocalTyping(threadId: String, typing: Boolean) {
        repoScope.launch { relaySafely { sendOp(threadId, JSONObject().put("op", "typing").put("on", typing)) } }
    }

    fun deleteConversationThread(threadId: String) {
        // The conversation and its messages leave the flows under the lock. Their media blobs are
        // deleted afterwards, outside it.
        val messages = synchronized(stateLock) {
            _conversations.update { list -> list.filterNot { it.threadId == threadId } }
            messagesOf(threadId).also { _messagesByThread.update { it - threadId } }
        }
        messages.mapNotNull { mediaIdOf(it.content) }.forEach(localStore::deleteMediaBlob)
        persistAsync { localStore.deleteConversation(threadId) }
    }

    /** Pinned conversations sort first in the inbox; the pin stays on this device. */
    fun togglePinConversation(threadId: String) { updateConversation(threadId) { it.copy(isPinned = !it.isPinned) } }

    fun toggleMuteConversation(threadId: String) {
        // The flipped flag is stored locally and then sent to the relay. A thread that is not
        // known does nothing.
        val conv = updateConversation(threadId) { it.copy(isMuted = !it.isMuted) } ?: return
        repoScope.launch { relaySafely { apiClient.setThreadMuted(threadId, conv.isMuted) } }
    }

    /**
     * The updated settings are shared with the thread. Null comes back when the thread is unknown.
     */
    suspend fun setConversationTheme(threadId: String, preset: ChatThemePreset) =
        updateConversation(threadId) { it.copy(themeKey = preset.key) }?.let { sendSettings(it) }

    suspend fun setDisappearingTimer(threadId: String, timerSeconds: Int) =
        updateConversation(threadId) { it.copy(disappearingTimerSeconds = timerSeconds.coerceAtLeast(0)) }?.let { sendSettings(it) }

    suspend fun togglePinMessageInThread(threadId: String, messageId: String?) =
        updateConversation(threadId) { it.copy(pinnedMessageId = if (it.pinnedMessageId == messageId) null else messageId) }?.let { sendSettings(it) }

    private suspend fun sendSettings(conv: ConversationSummary) = relaySafely {
        // Each settings op carries the theme, timer and pin together, so the receiver overwrites
        // all three. A null pin is sent as empty, which the receiver reads back as no pin.
        sendOp(conv.threadId, JSONObject().put("op", "conv").put("theme", conv.themeKey).put("timer", conv.disappearingTimerSeconds).put("pin", conv.pinnedMessageId.orEmpty()))
    }

    // ---- Messages ----

    private fun putMessage(m: ThreadMessage): ThreadMessage = synchronized(stateLock) {
        // An expiry timer is scheduled only for a new message id, so later updates such as status
        // labels do not add timers.
        if (messagesOf(m.threadId).none { it.id == m.id }) expireWhenDue(m)
        _messagesByThread.update { all ->
            val list = all[m.threadId].orEmpty()
            // An existing message is replaced where it stands, and a new one is appended at the
            // end.
            all + (m.threadId to if (list.any { it.id == m.id }) list.map { if (it.id == m.id) m else it } else list + m)
        }
        persistAsync { localStore.upsertMessage(m.threadId, m) }
        m
    }

    /**
     * Returns null when the message is not in the thread.
     */
    private fun mapMessage(threadId: String, messageId: String, transform: (ThreadMessage) -> ThreadMessage): ThreadMessage? =
        synchronized(stateLock) { messagesOf(threadId).firstOrNull { it.id == messageId }?.let { putMessage(transform(it)) } }

    /** Purges a disappearing message once its time has passed (at once when it already has). */
    private fun expireWhenDue(m: ThreadMessage) {
        val at = m.expiresAtMs ?: return
        repoScope.launch {
            // The delay returns at once when the time is zero or already past.
            delay(at - System.currentTimeMillis())
            // Purging a message that is already gone does nothing.
            purgeMessage(m.threadId, m.id)
        }
    }

    private fun purgeMessage(threadId: String, messageId: String) {
        val removed = synchronized(stateLock) {
            // An unknown message returns from purgeMessage without touching the preview.
            val m = messagesOf(threadId).firstOrNull { it.id == messageId } ?: return
            _messagesByThread.update { it + (threadId to it[threadId].orEmpty().filterNot { x -> x.id == messageId }) }
            persistAsync { localStore.deleteMessage(threadId, messageId) }
            m
        }
        // The media blob is deleted outside the lock.
        mediaIdOf(removed.content)?.let(localStore::deleteMediaBlob)
        refreshPreview(threadId)
    }

    /** Shows the message at once, then seals it (and uploads its sealed media) to the thread's members. */
    private suspend fun sendMessage(threadId: String, content: MessageContent, replyTo: ReplyQuotePreview? = null, sealed: SealedMediaUploadPackage? = null) {
        val self = _selfProfile.value ?: return
        val conv = conversation(threadId) ?: return
        val now = System.currentTimeMillis()
        // The message appears at once with "Sending". A 30-second timer sets expiresAtMs to now +
        // 30000, and a timer of 0 means no expiry.
        val msg = putMessage(ThreadMessage(newId(), threadId, self.accountId, self.displayName, true, timeLabel(now), now, content, "Sending",
            replyTo = replyTo, expiresAtMs = conv.disappearingTimerSeconds.takeIf { it > 0 }?.let { now + it * 1000L }))
        touchConversation(msg, unread = false)
        var sent = false
        // The media is uploaded before the op that refers to it is sent. If either step fails,
        // sent stays false.
        relaySafely {
            sealed?.let { apiClient.uploadMedia(it.mediaId, it.encryptedBytes) }
            sendOp(threadId, JSONObject().put("op", "msg").put("m", JSONObject(SigaoStoreJsonCodec.encodeMessage(msg)))
                .put("key", sealed?.mediaKey32?.let(::b64)))
            sent = true
        }
        // "Sent" means the relay accepted the envelopes, and "Not sent" means a step failed.
        mapMessage(threadId, msg.id) { it.copy(seenLabel = if (sent) "Sent" else "Not sent") }
    }

    suspend fun sendTextMessage(threadId: String, text: String, preview: ReplyQuotePreview? = null) =
        sendMessage(threadId, MessageContent.Text(text), preview)

    suspend fun editTextMessage(threadId: String, messageId: String, newText: String) {
        // The edit time also serves as a marker for whether the edit was applied.
        val at = System.currentTimeMillis()
        val edited = mapMessage(threadId, messageId) {
            if (it.isOutgoing && it.content is MessageContent.Text) it.copy(content = MessageContent.Text(newText), editedAtMs = at) else it
        }
        // If the message was incoming, not text, or unknown, editedAtMs differs from at, so
        // nothing is sent.
        if (edited?.editedAtMs != at) return
        refreshPreview(threadId)
        relaySafely { sendOp(threadId, JSONObject().put("op", "edit").put("id", messageId).put("body", newText).put("at", at)) }
    }

    suspend fun forwardMessage(message: ThreadMessage, targetThreadId: String) {
        // A photo is encrypted again under a new media id. A voice note gets a new package. A
        // view-once photo is never forwarded. Other kinds are sent with the same content.
        when (val c = message.content) {
            is MessageContent.Photo -> loadDecryptedMediaBytes(c.mediaId)?.let { sendEncryptedPhoto(targetThreadId, it, c.caption, c.aspectRatio) }
            is MessageContent.VoiceNote -> c.mediaId?.let(::loadDecryptedMediaBytes)?.let { bytes ->
                val pkg = ChatRepositoryVoiceNotePkgTask(newId(), bytes).run()
                // The plaintext is kept under the new id so the sender can play its own copy.
                localStore.saveDecryptedMediaBlob(pkg.mediaId, bytes)
                sendMessage(targetThreadId, c.copy(mediaId = pkg.mediaId, localAudioPath = null), sealed = pkg)
            }
            is MessageContent.ViewOncePhoto -> Unit
            else -> sendMessage(targetThreadId, c)
        }
    }

    fun markMessageUnsending(threadId: String, messageId: String) {
        // Only outgoing messages are flagged.
        mapMessage(threadId, messageId) { if (it.isOutgoing) it.copy(isUnsending = true) else it }
    }

    /** Removes the message here and has the peers remove it; its media blob goes with it. */
    suspend fun commitCryptographicUnsend(threadId: String, messageId: String) {
        // Only the user's own outgoing messages can be unsent.
        if (messagesOf(threadId).none { it.id == messageId && it.isOutgoing }) return
        // The local purge happens first. If the op then fails, the peers keep the message.
        purgeMessage(threadId, messageId)
        relaySafely { sendOp(threadId, JSONObject().put("op", "unsend").put("id", messageId)) }
    }

    suspend fun toggleMessageReaction(threadId: String, messageId: String, emoji: String) {
        val self = selfId ?: return
        // When the message is unknown, nothing is sent.
        mapMessage(threadId, messageId) { it.withReactionToggled(emoji, self) } ?: return
        relaySafely { sendOp(threadId, JSONObject().put("op", "react").put("id", messageId).put("emoji", emoji)) }
    }

    // ---- Media ----

    suspend fun sendEncryptedPhoto(threadId: String, bytes: ByteArray, caption: String?, ratio: Float) {
        // The package carries a new media id. The plaintext is stored locally under that id so the
        // sender can show the photo.
        val pkg = ChatRepositoryPhotoPkgTask(newId(), bytes).run()
        localStore.saveDecryptedMediaBlob(pkg.mediaId, bytes)
        sendMessage(threadId, MessageContent.Photo(pkg.mediaId, caption.orEmpty(), ratio), sealed = pkg)
    }

    suspend fun sendEncryptedViewOncePhoto(threadId: String, jpeg: ByteArray) {
        // The view-once plaintext is not stored locally, so the sender keeps no copy to open.
        val pkg = ChatRepositoryViewOncePhotoPkgTask(newId(), jpeg).run()
        // The seed is between 1 and 999, because the upper bound of nextInt is exclusive.
        sendMessage(threadId, MessageContent.ViewOncePhoto(pkg.mediaId, architecturalSeed = random.nextInt(1, 1000)), sealed = pkg)
    }

    suspend fun sendEncryptedVoiceNote(threadId: String, recorded: RecordedVoiceNoteFile) {
        val audio = ChatRepositoryRawAudioTask(recorded).run()
        val pkg = ChatRepositoryVoiceNotePkgTask(newId(), audio).run()
        localStore.saveDecryptedMediaBlob(pkg.mediaId, audio)
        // The recording's own path is kept so the sender plays the file directly.
        sendMessage(threadId, MessageContent.VoiceNote(recorded.durationSeconds, recorded.amplitudes28, pkg.mediaId, recorded.file.path), sealed = pkg)
    }

    /**
     * GIFs, stickers and 3D emoji send only their descriptors, with no media upload.
     */
    suspend fun sendProxiedGif(threadId: String, gif: KlipyProxiedGifSpec) =
        sendMessage(threadId, MessageContent.ProxiedGif(gif.gifId, gif.title, gif.proxiedWebpUrl, gif.paletteStartHex, gif.paletteEndHex))

    suspend fun sendCustomSticker(threadId: String, sticker: CustomVectorStickerSpec) =
        sendMessage(threadId, MessageContent.CustomSticker(sticker.stickerId, sticker.headline, sticker.subline, sticker.accentCobalt))

    suspend fun send3dReactionMessage(threadId: String, emoji: Studio3dEmojiSpec) =
        sendMessage(threadId, MessageContent.Studio3dEmoji(emoji.codepointHex, emoji.title, emoji.primaryTintHex, emoji.secondaryTintHex,
            emoji.fluent3dWebpUrl, emoji.notoLottieJsonUrl))

    fun loadDecryptedMediaBytes(mediaId: String): ByteArray? = localStore.loadDecryptedMediaBlob(mediaId)

    /** The recording itself while it exists, else the decrypted blob written once under filesDir/voice. */
    fun resolveVoiceNotePlaybackPath(note: MessageContent.VoiceNote): String? {
        // The recording is used for as long as its file exists.
        note.localAudioPath?.takeIf { File(it).exists() }?.let { return it }
        val id = note.mediaId ?: return null
        // Only letters and digits of the media id form the file name, so "ab/../c" becomes
        // "abc.m4a" and stays under voice/.
        val file = File(filesDir, "voice/${id.filter(Char::isLetterOrDigit)}.m4a")
        // The file is written on the first call, and later calls reuse it.
        if (!file.exists()) {
            val bytes = localStore.loadDecryptedMediaBlob(id) ?: return null
            file.parentFile?.mkdirs()
            file.writeBytes(bytes)
        }
        return file.path
    }

    /** The photo, once: a photo already opened (or never received) throws [ViewOnceAlreadyBurnedException]. */
    suspend fun openAndBurnViewOncePhoto(threadId: String, mediaId: String): OpenedViewOncePayload {
        // The message is found by its media id.
        val msg = messagesOf(threadId).firstOrNull { (it.content as? MessageContent.ViewOncePhoto)?.mediaId == mediaId }
        val content = msg?.content as? MessageContent.ViewOncePhoto
        val bytes = localStore.loadDecryptedMediaBlob(mediaId)
        // Only OPENED, a missing message or a missing blob refuse. A message left in VIEWING still
        // opens.
        if (content == null || content.state == ViewOnceLifecycleState.OPENED || bytes == null) throw ViewOnceAlreadyBurnedException(mediaId)
        // The message is marked VIEWING, which the bubble does not let the user tap.
        mapMessage(threadId, msg.id) { it.copy(content = content.copy(state = ViewOnceLifecycleState.VIEWING)) }
        return OpenedViewOncePayload(mediaId, bytes, content.architecturalSeed)
    }

    fun finalizeViewOnceClosed(threadId: String, mediaId: String) {
        // The blob goes first, and then the message is marked OPENED. Later opens throw because
        // both checks fail.
        localStore.deleteMediaBlob(mediaId)
        messagesOf(threadId).firstOrNull { (it.content as? MessageContent.ViewOncePhoto)?.mediaId == mediaId }?.let { m ->
            mapMessage(threadId, m.id) { it.copy(content = (m.content as MessageContent.ViewOncePhoto).copy(state = ViewOnceLifecycleState.OPENED)) }
        }
    }

    suspend fun searchProxiedGifs(query: String): List<KlipyProxiedGifSpec> {
        // A blank query returns the whole catalog. Otherwise the title or any keyword must contain
        // the query.
        val q = query.trim().lowercase(Locale.US)
        return SigaoSocialProSeedCatalog.proxiedKlipyGifs.filter { q.isEmpty() || it.title.lowercase(Locale.US).contains(q) || it.keywords.any { k -> k.lowercase(Locale.US).contains(q) } }
    }

    // ---- Stories and notes ----

    suspend fun publishSelfMusicStory(musicTitleArtist: String, lyrics: List<SyncedLyricLine>, trackArtworkBytes: ByteArray?, overlayText: String, horizonSeed: Int, ttlSeconds: Int = STORY_TTL_SECONDS) {
        val self = _selfProfile.value ?: return
        // Artwork is optional. When present it is packaged and its plaintext kept locally.
        val pkg = trackArtworkBytes?.let { ChatRepositoryPhotoPkgTask(newId(), it).run() }
        if (pkg != null && trackArtworkBytes != null) localStore.saveDecryptedMediaBlob(pkg.mediaId, trackArtworkBytes)
        val now = System.currentTimeMillis()
        val story = StoryItem(newId(), self.accountId, self.displayName, timeLabel(now), PortraitPalette.forIdentifier(self.accountId),
            musicTitleArtist, "", horizonSeed, lyrics, pkg?.mediaId, overlayText, avatarOf(self))
        // The default lifetime of 86400 seconds gives an expiry of now + 86,400,000 ms.
        val expiresAt = now + ttlSeconds * 1000L
        // The story is shown locally before the relay is reached.
        addStory(story, expiresAt)
        relaySafely {
            pkg?.let { apiClient.uploadMedia(it.mediaId, it.encryptedBytes) }
            // The story is sealed to every non-blocked DM peer. Group members are not included.
            sealTo(dmPeers(), JSONObject().put("op", "story").put("id", story.storyId).put("music", story.musicTitleArtist)
                .put("lyrics", JSONArray(lyrics.map { JSONObject().put("t", it.timestampMs).put("text", it.text) }))
                .put("seed", story.horizonSeed).put("mediaId", pkg?.mediaId.orEmpty())
                .put("key", pkg?.mediaKey32?.let(::b64)).put("caption", overlayText).put("expiresAtMs", expiresAt))
        }
    }

    suspend fun deleteSelfStory(storyId: String) {
        // Only a story by the user can be deleted this way.
        val story = _stories.value.firstOrNull { it.storyId == storyId && it.authorId == selfId } ?: return
        removeStory(story)
        relaySafely { sealTo(dmPeers(), JSONObject().put("op", "story_del").put("id", storyId)) }
    }

    private suspend fun receiveStory(peer: UserProfile, op: JSONObject) {
        val expiresAt = op.optLong("expiresAtMs")
        // A story that has already expired on arrival is dropped. A missing expiresAtMs reads as
        // 0, so it is dropped too.
        if (expiresAt <= System.currentTimeMillis()) return
        val mediaId = op.optString("mediaId").ifBlank { null }
        val key = op.optString("key").ifBlank { null }?.let(::b64d)
        if (mediaId != null && key != null) {
            // The artwork is fetched and decrypted before the story is added.
            apiClient.downloadMedia(mediaId)?.let { localStore.saveDecryptedMediaBlob(mediaId, SigaoMediaCipher.decryptDownloadedMedia(mediaId, key, it)) }
        }
        val lines = op.optJSONArray("lyrics") ?: JSONArray()
        // Each lyric line needs "t" and "text". A missing field throws, and the event is retried.
        val lyrics = (0 until lines.length()).map { lines.getJSONObject(it).let { l -> SyncedLyricLine(l.getLong("t"), l.getString("text")) } }
        addStory(StoryItem(op.getString("id"), peer.accountId, peer.displayName, timeLabel(System.currentTimeMillis()),
            PortraitPalette.forIdentifier(peer.accountId), op.optString("music"), "", op.optInt("seed"), lyrics,
            mediaId, op.optString("caption"), avatarOf(peer)), expiresAt)
    }

    private fun addStory(story: StoryItem, expiresAt: Long) {
        // The expiry is recorded before the filter, so the new story itself passes it.
        storyExpiry[story.storyId] = expiresAt
        val now = System.currentTimeMillis()
        // Replaces any story with the same id and also drops every story whose expiry has passed.
        _stories.update { list -> (list.filterNot { it.storyId == story.storyId } + story).filter { (storyExpiry[it.storyId] ?: 0L) > now } }
        rebuildTray()
        // Gone from the flows once its time to live has passed.
        repoScope.launch {
            // Sleeps until the expiry recorded at the time of adding.
            delay(expiresAt - now)
            // Skipped when the story was re-added with another expiry in the meantime.
            if (storyExpiry[story.storyId] == expiresAt) removeStory(story)
        }
    }

    /** Marks a story seen, which turns its author's ring to seen once all their stories are. */
    fun markStoryRead(storyId: String) {
        // Marking a story that is already marked does not rebuild the tray.
        if (readStoryIds.add(storyId)) rebuildTray()
    }

    private fun removeStory(story: StoryItem) {
        // The story's media blob is deleted along with it.
        _stories.update { list -> list.filterNot { it.storyId == story.storyId } }
        story.mediaId?.let(localStore::deleteMediaBlob)
        rebuildTray()
    }

    /**
     * Only DM peers that are not blocked. Groups are left out.
     */
    private fun dmPeers() = _conversations.value.filter { !it.isGroup && it.peerAccountId.isNotBlank() && it.peerAccountId !in _blockedUserIds.value }
        .map { it.peerAccountId }

    /** Sets the self note (its thought and music line) and shares it with the DM peers. */
    suspend fun updateSelfNote(noteThought: String, musicArtistTrack: String?) {
        // The note is set locally before sharing, so it shows even if the relay call fails.
        selfNote = noteThought to musicArtistTrack
        rebuildTray()
        relaySafely { sealTo(dmPeers(), JSONObject().put("op", "note").put("text", noteThought).put("music", musicArtistTrack.orEmpty())) }
    }

    internal fun refreshSelfNoteInTray(profile: UserProfile) = rebuildTray(profile)

    /** The story rings (also on each DM's row) and the notes row: the self entry first, then each peer with a note or a story. */
    private fun rebuildTray(self: UserProfile? = _selfProfile.value) {
        // An author's ring is SEEN only when every one of their stories is read. For example, 3
        // stories with 2 read give ACTIVE_UNSEEN.
        val stories = _stories.value
        val rings = stories.groupBy { it.authorId }
            .mapValues { (_, own) -> if (own.all { it.storyId in readStoryIds }) StoryRingState.SEEN else StoryRingState.ACTIVE_UNSEEN }
        _storyRings.value = rings
        // Each conversation takes the ring of its peer account id, or NONE when that id has no
        // stories.
        _conversations.update { list -> list.map { it.copy(storyRingState = rings[it.peerAccountId] ?: StoryRingState.NONE) } }
        // Without a profile there is no notes row.
        if (self == null) {
            _notesTray.value = emptyList()
            return
        }
        fun item(p: UserProfile, isSelf: Boolean, note: Pair<String, String?>?): NotePresenceItem {
            // The author's last story supplies the music line when there is no note, and the story
            // id for the tray item.
            val story = stories.lastOrNull { it.authorId == p.accountId }
            return NotePresenceItem("note_${p.accountId}", p.accountId, p.displayName, isSelf, PortraitPalette.forIdentifier(p.accountId),
                rings[p.accountId] ?: StoryRingState.NONE, note?.first, note?.second ?: story?.musicTitleArtist,
                story?.storyId, avatarOf(p), p.formattedHandle.ifBlank { null })
        }
        // Every peer with a note or a story, excluding self, each once.
        val peers = (peerNotes.keys + stories.map { it.authorId }).filter { it != self.accountId }.distinct()
        // The self item comes first. An unknown peer gets a "Contact" placeholder profile.
        _notesTray.value = listOf(item(self, true, selfNote)) +
            peers.map { id -> item(localStore.loadPeerProfile(id) ?: UserProfile(id, "", "Contact"), false, peerNotes[id]) }
    }

    // ---- Contacts, safety, profile ----

    private fun savePeer(profile: UserProfile) = persistAsync { localStore.savePeerProfile(profile) }

    /**
     * The store is tried first, then the relay (whose result is saved), then a placeholder.
     */
    private suspend fun peerProfile(accountId: String): UserProfile = localStore.loadPeerProfile(accountId)
        ?: runCatching { apiClient.fetchUserProfile(accountId) }.getOrNull()?.also(::savePeer)
        ?: UserProfile(accountId, "", "Contact")

    /**
     * A direct avatar URL wins. Otherwise an avatar media id is turned into a relay URL.
     */
    private fun avatarOf(p: UserProfile) = p.avatarUrl ?: p.avatarMediaId?.let(apiClient::mediaUrl)

    suspend fun blockPeerUser(userId: String, name: String) {
        // A placeholder profile is saved so the blocked list can show a name.
        if (localStore.loadPeerProfile(userId) == null) savePeer(UserProfile(userId, "", name))
        // The block takes effect locally at once. openSealed drops the account's ops and dmPeers
        // leaves it out.
        _blockedUserIds.update { it + userId }
        persistAsync { localStore.saveBlockedUserIds(_blockedUserIds.value) }
        relaySafely { apiClient.setAccountBlocked(userId, true) }
    }

    suspend fun unblockPeerUser(accountId: String) {
        _blockedUserIds.update { it - accountId }
        persistAsync { localStore.saveBlockedUserIds(_blockedUserIds.value) }
        relaySafely { apiClient.setAccountBlocked(accountId, false) }
    }

    /**
     * A blocked account with no stored profile shows its id as its name.
     */
    fun loadBlockedProfiles(): List<UserProfile> = _blockedUserIds.value.map { localStore.loadPeerProfile(it) ?: UserProfile(it, "", it) }

    suspend fun reportPeerConversation(peerAccountId: String, peerTitle: String, reason: String) =
        relaySafely { apiClient.reportAccount(peerAccountId, peerTitle, reason) }

    /**
     * Safety number of the session with a peer (given, or the DM peer of [threadId]): 60 digits in
     * 12 groups of 5, from a digest of both public bundles, the same on both sides. Without a peer
     * it is the own bundle's; null when the peer's bundle is unknown.
     */
    fun resolvePeerSafetyNumberFingerprint(peerAccountId: String?, threadId: String?): String? {
        // The given peer wins. Otherwise the peer of a DM thread is used. A group thread gives no
        // peer.
        val peerId = peerAccountId?.ifBlank { null } ?: threadId?.let(::conversation)?.takeIf { !it.isGroup }?.peerAccountId?.ifBlank { null }
        // Returns null from the whole function when the peer's bundle is unknown.
        val peerBundle = peerId?.let { localStore.loadPeerProfile(it)?.pqxdhPreKeyBundleB64 ?: return null }
        // Sorting the two base64 bundles gives both sides the same input. With no peer, only this
        // device's bundle is hashed.
        val digest = MessageDigest.getInstance("SHA-512").digest(listOfNotNull(b64(publicBundle), peerBundle).sorted().joinToString("|").toByteArray())
        // 60 of the 64 SHA-512 bytes make 12 groups of 5. Each group is read as a big-endian
        // number, reduced mod 100000 and padded to 5 digits. For example, bytes 00 00 00 01 00
        // give 256, shown as "00256".
        return digest.take(60).chunked(5).joinToString(" ") { five ->
            "%05d".format(Locale.US, five.fold(0L) { acc, b -> acc shl 8 or (b.toLong() and 0xFF) } % 100_000)
        }
    }

    /** Saves the name, and the handle, bio and avatar when given; the relay refuses a malformed or taken handle. */
    suspend fun completeOrUpdateMyProfile(accountId: String, displayName: String, avatarMimeType: String?, avatarBytes: ByteArray?,
        handle: String? = null, bio: String? = null): Result<UserProfile> =
        runCatching {
            // The avatar is uploaded and cached under a new id before the profile update. If the
            // update then fails, the upload remains.
            val avatarId = avatarBytes?.let { bytes ->
                newId().also {
                    apiClient.uploadMedia(it, bytes, avatarMimeType ?: "image/jpeg")
                    localStore.saveDecryptedMediaBlob(it, bytes)
                }
            }
            // A refused or failed update throws here and becomes a failed Result.
            val saved = apiClient.updateMyProfile(displayName.trim(), handle, bio, avatarId, null).getOrThrow()
            // A new avatar gets its relay URL. Otherwise the previous avatar URL is kept.
            val full = saved.copy(avatarUrl = avatarId?.let(apiClient::mediaUrl) ?: _selfProfile.value?.avatarUrl)
            _selfProfile.value = full
            persistAsync { localStore.saveSelfProfile(full) }
            refreshSelfNoteInTray(full)
            full
        }

    // ---- Calls (signalling; the media path is not part of the app) ----

    suspend fun startOutgoingCall(threadId: String, peerId: String, callType: String, withVideo: Boolean) {
        // Only one call at a time. An ENDED call does not block a new one.
        if (_activeCallState.value.let { it != null && it.phase != CallSessionPhase.ENDED }) return
        // Without a stored profile, the name and handle come from the conversation.
        val peer = localStore.loadPeerProfile(peerId) ?: UserProfile(peerId, conversation(threadId)?.peerHandle.orEmpty(), conversation(threadId)?.title ?: "Contact")
        val call = ActiveCallSessionState(newId(), peerId, peer.displayName, peer.handle, withVideo, false, CallSessionPhase.RINGING_OUTGOING,
            portraitPalette = PortraitPalette.forIdentifier(peerId))
        _activeCallState.value = call
        // A failed offer clears the call and logs it as "Failed".
        if (!signalCall(call, "offer", callType)) {
            _activeCallState.value = null
            recordCallLog(call, "Failed")
        }
    }

    suspend fun acceptIncomingCall() {
        val call = _activeCallState.value?.takeIf { it.phase == CallSessionPhase.RINGING_INCOMING } ?: return
        // The call shows CONNECTED before the accept signal is sent, and the send result is not
        // checked.
        _activeCallState.value = call.copy(phase = CallSessionPhase.CONNECTED, connectedAtMs = System.currentTimeMillis())
        signalCall(call, "accept")
    }

    /** Ends, declines or cancels the call, which stays on screen as ENDED until this dismisses it. */
    suspend fun endOrDeclineActiveCall() {
        val call = _activeCallState.value ?: return
        // The first call moves the call to ENDED, logs it and signals the end. A second call
        // clears the ended call.
        _activeCallState.value = if (call.phase == CallSessionPhase.ENDED) null else call.copy(phase = CallSessionPhase.ENDED)
        if (call.phase == CallSessionPhase.ENDED) return
        // A connected call logs "Ended". An unanswered incoming call logs "Declined", and an
        // unanswered outgoing one logs "Cancelled".
        recordCallLog(call, if (call.connectedAtMs != null) "Ended" else if (call.isIncoming) "Declined" else "Cancelled")
        signalCall(call, "end")
    }

    private suspend fun signalCall(call: ActiveCallSessionState, action: String, callType: String = ""): Boolean {
        var sent = false
        relaySafely {
            sealTo(listOf(call.peerAccountId), JSONObject().put("op", "call").put("callId", call.callId).put("action", action)
                .put("video", call.isVideo).put("type", callType))
            sent = true
        }
        return sent
    }

    private fun onCallSignal(peer: UserProfile, op: JSONObject) {
        val callId = op.getString("callId")
        val current = _activeCallState.value
        when (op.getString("action")) {
            "offer" -> if (current == null || current.phase == CallSessionPhase.ENDED) {
                _activeCallState.value = ActiveCallSessionState(callId, peer.accountId, peer.displayName, peer.handle, op.optBoolean("video"), true,
                    CallSessionPhase.RINGING_INCOMING, portraitPalette = PortraitPalette.forIdentifier(peer.accountId))
            }
            "accept" -> if (current != null && current.callId == callId && current.phase == CallSessionPhase.RINGING_OUTGOING) _activeCallState.value = current.copy(phase = CallSessionPhase.CONNECTED, connectedAtMs = System.currentTimeMillis())
            "end" -> if (current != null && current.callId == callId && current.phase != CallSessionPhase.ENDED) {
                _activeCallState.value = current.copy(phase = CallSessionPhase.ENDED)
                // When the peer ends it, an unanswered incoming call logs "Missed call" and an
                // unanswered outgoing one logs "Declined".
                recordCallLog(current, if (current.connectedAtMs != null) "Ended" else if (current.isIncoming) "Missed call" else "Declined")
            }
        }
    }

    /**
     * With no call the state stays null.
     */
    fun toggleCallMicMute() = _activeCallState.update { it?.copy(isMicMuted = !it.isMicMuted) }

    fun toggleCallSpeakerphone() = _activeCallState.update { it?.copy(isSpeakerOn = !it.isSpeakerOn) }

    private fun recordCallLog(call: ActiveCallSessionState, status: String) {
        val now = System.currentTimeMillis()
        // The newest entry goes first. A call is marked outgoing when it was not incoming.
        _callLogs.update { listOf(CallLogEntry(call.callId, call.peerAccountId, call.peerDisplayName, call.peerHandle, call.isVideo, !call.isIncoming,
            status, timeLabel(now), now, call.portraitPalette)) + it }
        persistAsync { localStore.saveCallLogs(_callLogs.value) }
    }

    // ---- Small helpers ----

    private fun newId(): String = ByteArray(16).also(random::nextBytes).joinToString("") { byteToHex(it) }

    /**
     * A new formatter per call, since SimpleDateFormat is not thread-safe. It uses the default
     * time zone, so 13:05 shows as "1:05 PM".
     */
    private fun timeLabel(ms: Long): String = SimpleDateFormat("h:mm a", Locale.US).format(Date(ms))

    /**
     * Only these three kinds carry a media blob to delete or download.
     */
    private fun mediaIdOf(c: MessageContent): String? = when (c) {
        is MessageContent.Photo -> c.mediaId
        is MessageContent.VoiceNote -> c.mediaId
        is MessageContent.ViewOncePhoto -> c.mediaId
        else -> null
    }

    /**
     * The preview text for each kind of content. A photo's caption is used when it has one.
     */
    private fun previewOf(c: MessageContent): String = when (c) {
        is MessageContent.Text -> c.body
        is MessageContent.Photo -> c.caption.ifBlank { "Photo" }
        is MessageContent.VoiceNote -> "Voice message"
        is MessageContent.ViewOncePhoto -> "View-once photo"
        is MessageContent.CustomSticker -> "Sticker"
        is MessageContent.Studio3dEmoji -> c.label
        is MessageContent.ProxiedGif -> "GIF"
    }

    private fun b64(bytes: ByteArray): String = Base64.getEncoder().encodeToString(bytes)

    /**
     * The decoder throws IllegalArgumentException on malformed input, which fails the event being
     * processed.
     */
    private fun b64d(text: String): ByteArray = Base64.getDecoder().decode(text)

    companion object {
        // The handle rule: 3 to 24 characters, each a lowercase letter, a digit, a dot or an
        // underscore.
        private val HANDLE = Regex("^[a-z0-9._]{3,24}$")
        // The same label is passed when sealing and opening the sessions file, so the two must
        // match.
        private const val SESSION_LABEL = "SIGAO-RATCHET-SESSIONS-V1"
        /** A story lasts a day. */
        const val STORY_TTL_SECONDS = 24 * 60 * 60

        @JvmStatic
        fun byteToHex(value: Byte): String = "%02x".format(value)
    }
}
