/*
 * Holds the chat app's screen state as pairs of MutableStateFlow fields and read-only StateFlow
 * views, and turns UI verbs into repository calls or action objects. Simple selections write a
 * flow directly on the caller's thread. Network or storage work is launched in viewModelScope on
 * ioDispatcher, with the view model itself passed to an action object. Starting values come from
 * the repository's local store and its persisted session. typingThreadState is shared by
 * markThreadRead, stopTyping, deleteThread and clearSelection, and signOut resets the screen
 * through clearSelection only after the repository has signed out.
 */
package app.chat.actions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.IOException
import java.util.Base64
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import win.sigao.app.data.BottomNavDestination
import win.sigao.app.data.ChatRepository
import win.sigao.app.data.InboxFilter
import win.sigao.app.data.KlipyProxiedGifSpec
import win.sigao.app.data.MessengerDarkModeSetting
import win.sigao.app.data.SigaoApiClient
import win.sigao.app.data.SigaoEmojiAssetResolver
import win.sigao.app.data.SigaoSocialProSeedCatalog
import win.sigao.app.data.SyncedLyricLine
import win.sigao.app.data.UserProfile
import win.sigao.app.security.PhGateVerdict
import win.sigao.app.security.PhTerritoryDeviceGate
import win.sigao.app.security.PlayIntegrityManager

/**
 * Every viewModelScope.launch in this class runs on ioDispatcher, so passing a different
 * dispatcher moves all of that background work at once.
 */
class InboxViewModel(
    val chatRepository: ChatRepository,
    val sigaoApiClient: SigaoApiClient,
    val deviceGate: PhTerritoryDeviceGate,
    val playIntegrityManager: PlayIntegrityManager,
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : ViewModel() {
    val darkModeSettingState: MutableStateFlow<MessengerDarkModeSetting> = MutableStateFlow(chatRepository.localStore.loadDarkModeSetting())
    val darkModeSettingFlow: StateFlow<MessengerDarkModeSetting> = darkModeSettingState.asStateFlow()
    /**
     * Dark appearance starts true if the stored appearance flag is set (false is passed as its
     * default) or the stored setting is ON; after that, only setDarkModeSetting changes it.
     */
    val darkModeActiveState: MutableStateFlow<Boolean> = MutableStateFlow(chatRepository.localStore.loadDarkAppearance(false) || darkModeSettingState.value == MessengerDarkModeSetting.ON)
    /**
     * Read once at construction; init uses it to decide whether to start realtime sync.
     */
    val hasSessionState: MutableStateFlow<Boolean> = MutableStateFlow(chatRepository.hasPersistedSession())
    val hasSessionFlow: StateFlow<Boolean> = hasSessionState.asStateFlow()
    val otpSentState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val otpSentFlow: StateFlow<Boolean> = otpSentState.asStateFlow()
    val loginInProgressState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val loginInProgressFlow: StateFlow<Boolean> = loginInProgressState.asStateFlow()
    val errorState: MutableStateFlow<String?> = MutableStateFlow(null)
    val errorFlow: StateFlow<String?> = errorState.asStateFlow()
    val pendingActionState: MutableStateFlow<PhGateVerdict?> = MutableStateFlow(null)
    val pendingActionFlow: StateFlow<PhGateVerdict?> = pendingActionState.asStateFlow()
    val profileSavingState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val profileSavingFlow: StateFlow<Boolean> = profileSavingState.asStateFlow()
    val profileErrorState: MutableStateFlow<String?> = MutableStateFlow(null)
    val profileStatusState: MutableStateFlow<String?> = MutableStateFlow(null)
    val profileStatusFlow: StateFlow<String?> = profileStatusState.asStateFlow()
    val inboxFilterState: MutableStateFlow<InboxFilter> = MutableStateFlow(InboxFilter.ALL)
    val inboxFilterFlow: StateFlow<InboxFilter> = inboxFilterState.asStateFlow()
    val bottomNavState: MutableStateFlow<BottomNavDestination> = MutableStateFlow(BottomNavDestination.INBOX)
    val bottomNavFlow: StateFlow<BottomNavDestination> = bottomNavState.asStateFlow()
    val typingThreadState: MutableStateFlow<String?> = MutableStateFlow(null)
    val typingThreadFlow: StateFlow<String?> = typingThreadState.asStateFlow()
    val newChatVisibleState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val newChatVisibleFlow: StateFlow<Boolean> = newChatVisibleState.asStateFlow()
    val searchResultState: MutableStateFlow<List<UserProfile>> = MutableStateFlow(emptyList())
    val searchResultFlow: StateFlow<List<UserProfile>> = searchResultState.asStateFlow()
    val searchActiveState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val searchActiveFlow: StateFlow<Boolean> = searchActiveState.asStateFlow()
    val groupCreatingState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val groupCreatingFlow: StateFlow<Boolean> = groupCreatingState.asStateFlow()
    val groupErrorState: MutableStateFlow<String?> = MutableStateFlow(null)
    val groupErrorFlow: StateFlow<String?> = groupErrorState.asStateFlow()
    val storyOpenState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val storyOpenFlow: StateFlow<Boolean> = storyOpenState.asStateFlow()
    val storyReplyState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val storyReplyFlow: StateFlow<Boolean> = storyReplyState.asStateFlow()
    val storyIndexState: MutableStateFlow<Int> = MutableStateFlow(0)
    val storyIndexFlow: StateFlow<Int> = storyIndexState.asStateFlow()
    val viewOncePayloadState: MutableStateFlow<ThreadMediaItem?> = MutableStateFlow(null)
    val viewOncePayloadFlow: StateFlow<ThreadMediaItem?> = viewOncePayloadState.asStateFlow()
    /**
     * Starts from the seeded catalog so the picker has items before any search; init then runs
     * searchGifs with an empty query when a session exists.
     */
    val gifResultsState: MutableStateFlow<List<KlipyProxiedGifSpec>> = MutableStateFlow(SigaoSocialProSeedCatalog.proxiedKlipyGifs)
    val gifResultsFlow: StateFlow<List<KlipyProxiedGifSpec>> = gifResultsState.asStateFlow()
    val spareFlagState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    var pendingPhoneE164: String = ""
    var otpChallengeId: String = ""

    init {
        if (hasSessionState.value) {
            chatRepository.startRealtimeSync()
            searchGifs(query = "")
        }
    }

    fun setDarkModeSetting(setting: MessengerDarkModeSetting) {
        darkModeSettingState.value = setting
        // Only ON marks dark as active; any other setting sets it false here, even if the stored
        // appearance flag was true at startup.
        darkModeActiveState.value = setting == MessengerDarkModeSetting.ON
        // The flows change at once on the caller's thread and the setting is saved afterwards in
        // the background; nothing here reverts the flows if that save does not complete.
        viewModelScope.launch(ioDispatcher) {
            SaveDarkModeSettingJob(this@InboxViewModel, setting, null).invoke(this, null)
        }
    }

    /** Flips what shows now (ON counts as dark, see darkModeActiveState) to the other of ON and OFF. */
    fun toggleAppearance() = setDarkModeSetting(if (darkModeActiveState.value) MessengerDarkModeSetting.OFF else MessengerDarkModeSetting.ON)

    fun searchGifs(query: String) {
        viewModelScope.launch(ioDispatcher) {
            SearchGifsAction(this@InboxViewModel, query).run()
        }
    }

    fun openConversation(threadId: String, isVideoCall: Boolean) {
        // An unknown threadId returns without effect, and a blank peerAccountId falls back to the
        // thread id as the peer.
        val found = chatRepository.conversations.value.find { it.threadId == threadId } ?: return
        startConversation(
            peerAccountId = found.peerAccountId.ifBlank { threadId },
            peerDisplayName = found.title,
            peerHandle = found.peerHandle,
            isVideoCall = isVideoCall,
        )
    }

    fun openStory(storySeedId: String?, canReply: Boolean) {
        val stories = chatRepository.stories.value
        // Example: seed "s2" in stories [s1, s2, s3] gives 1; a seed that is not found gives -1
        // from indexOfFirst, which is coerced to 0, the same as a null seed or an empty list.
        val storyIndex = if (storySeedId == null || stories.isEmpty()) 0 else stories.indexOfFirst { it.storyId == storySeedId }.coerceAtLeast(0)
        storyIndexState.value = storyIndex
        storyReplyState.value = canReply
        // The index and reply flag are written before the open flag, so code that reads them on
        // seeing the viewer open gets the new values.
        storyOpenState.value = true
    }

    /**
     * The story viewer's verbs: publish (title, timed lyric lines, photo, caption, preset seed),
     * reply (a message in the author's DM), delete an own story, mark one seen, close the viewer.
     */
    fun publishStory(title: String, lyrics: List<SyncedLyricLine>, photoBytes: ByteArray?, caption: String, horizonSeed: Int) =
        SendMediaFunction(this).sendMedia(title, lyrics, photoBytes, caption, horizonSeed)

    fun sendStoryReply(authorId: String, authorName: String, text: String) {
        viewModelScope.launch(ioDispatcher) { SendTextToConversationAction(this@InboxViewModel, authorId, authorName, text).run() }
    }

    fun deleteSelfStory(storyId: String) { viewModelScope.launch(ioDispatcher) { deleteStory(this@InboxViewModel, storyId) } }

    fun markStoryRead(storyId: String) = chatRepository.markStoryRead(storyId)

    fun closeStoriesStage() { ChatStateCallbacks(this, 2).invoke() }

    fun searchByHandle(query: String) {
        // Example: "  @ann " becomes "ann"; input that is only whitespace or "@" clears the
        // results and the search flag without launching a search.
        val normalized = query.trim().removePrefix("@")
        if (normalized.isBlank()) {
            searchResultState.value = emptyList()
            searchActiveState.value = false
            return
        }
        viewModelScope.launch(ioDispatcher) {
            SearchUsersAction(this@InboxViewModel, normalized).run()
        }
    }

    fun startConversation(peerAccountId: String, peerDisplayName: String, peerHandle: String, isVideoCall: Boolean) {
        // The call goes to the peer's account, through its direct thread when there is one.
        val threadId = chatRepository.conversations.value.find { !it.isGroup && it.peerAccountId == peerAccountId }?.threadId.orEmpty()
        viewModelScope.launch(ioDispatcher) {
            // The call kind is the string "video" or "audio", and threadId is empty when no
            // direct, non-group thread with that peer exists.
            StartOutgoingCall(this@InboxViewModel, threadId, peerAccountId, if (isVideoCall) "video" else "audio", isVideoCall).run()
        }
    }

    /** The call screen's verbs: accept the ringing call, end or decline the call, mute, speaker. */
    fun acceptIncomingCall() { viewModelScope.launch(ioDispatcher) { acceptIncomingCall(this@InboxViewModel) } }

    fun endOrDeclineCall() { viewModelScope.launch(ioDispatcher) { endOrDeclineCall(this@InboxViewModel) } }

    fun toggleCallMicMute() = chatRepository.toggleCallMicMute()

    fun toggleCallSpeakerphone() = chatRepository.toggleCallSpeakerphone()

    /**
     * Empties the results and the group error first, then shows the new-chat panel, so the panel
     * opens without stale content.
     */
    fun resetInboxState() {
        searchResultState.value = emptyList()
        groupErrorState.value = null
        newChatVisibleState.value = true
    }

    /** The inbox's pickers (filter, tab) and the DM with a person found by handle, opened and shown. */
    fun selectFilter(filter: InboxFilter) { inboxFilterState.value = filter }

    fun selectDestination(destination: BottomNavDestination) { bottomNavState.value = destination }

    fun selectPeerAndOpenDm(peer: UserProfile) { viewModelScope.launch(ioDispatcher) { OpenDmAction(this@InboxViewModel, peer).run() } }

    fun markThreadRead(threadId: String) {
        if (threadId.isBlank()) {
            return
        }
        chatRepository.markThreadRead(threadId)
        // typingThreadState also records the thread being viewed; stopTyping and deleteThread read
        // it to know which thread to clear.
        typingThreadState.value = threadId
    }

    fun stopTyping() {
        val t = typingThreadState.value
        if (t != null) {
            // The repository is told typing stopped only when a thread is recorded; the flow is
            // cleared either way.
            chatRepository.notifyLocalTyping(t, false)
        }
        typingThreadState.value = null
    }

    fun deleteThread(threadId: String) {
        // Deleting any other thread leaves the recorded thread untouched.
        if (typingThreadState.value == threadId) {
            typingThreadState.value = null
        }
        chatRepository.deleteConversationThread(threadId)
    }

    fun finalizeViewOnce() {
        val finishedPayload = viewOncePayloadState.value ?: return
        // Overwrites this byte array with zeros in place before the repository is told the item
        // was closed; a payload without bytes skips this step.
        finishedPayload.bytes?.let { it.fill(0) }
        chatRepository.finalizeViewOnceClosed(finishedPayload.threadId, finishedPayload.mediaId)
        viewOncePayloadState.value = null
    }

    fun clearSelection() {
        typingThreadState.value = null
        newChatVisibleState.value = false
        storyOpenState.value = false
        viewOncePayloadState.value = null
        bottomNavState.value = BottomNavDestination.INBOX
        // hasSessionFlow then reports no session; search results, the inbox filter, errors and the
        // dark-mode state are left as they were.
        hasSessionState.value = false
    }

    /** The profile screen's verbs: save (ViewModelCallbackAdapter kind 1), self note, unblock, sign out, delete. */
    fun saveMyProfile(displayName: String, handle: String, bio: String, avatar: ByteArray?) = ViewModelCallbackAdapter(1, this)(displayName, handle, bio, avatar)

    fun updateSelfNote(noteThought: String, musicArtistTrack: String?) { viewModelScope.launch(ioDispatcher) { updateSelfNoteSuspend(this@InboxViewModel, noteThought, musicArtistTrack) } }

    fun unblockPeer(peerAccountId: String) { viewModelScope.launch(ioDispatcher) { unblockPeerSuspend(this@InboxViewModel, peerAccountId) } }

    fun signOut() {
        viewModelScope.launch(ioDispatcher) {
            // The repository sign-out completes before local state is reset; if it throws,
            // clearSelection is not reached.
            chatRepository.signOut()
            clearSelection()
        }
    }

    /** A refusal by the relay keeps the account and the session, and shows in errorFlow. */
    fun deleteAccountPermanently() {
        viewModelScope.launch(ioDispatcher) {
            try {
                deleteAccount(this@InboxViewModel)
            } catch (e: IOException) {
                errorState.value = e.message
            }
        }
    }

    // Reads profile hints from the payload segment of an ID token; the signature is not checked.
    fun parseProfileFromIdToken(idToken: String?): GoogleIdTokenHints {
        // A null or blank token yields empty hints without any parsing.
        if (idToken.isNullOrBlank()) {
            return GoogleIdTokenHints()
        }

        return runCatching {
            // The token is split on dots and the second segment is taken as the payload; a token
            // without one gives an empty payload and therefore empty hints.
            val payload = idToken.split('.').getOrNull(1).orEmpty()
            if (payload.isBlank()) {
                return GoogleIdTokenHints()
            }

            // Rounds the length up to a multiple of 4 with '=' padding, e.g. 10 characters become
            // 12 with two '=' added, while a length of 8 is unchanged.
            val padded = payload.padEnd(((payload.length + 3) / 4) * 4, '=')
            val jsonRaw = Base64.getUrlDecoder().decode(padded).toString(Charsets.UTF_8)
            val json = JSONObject(jsonRaw)
            // optString returns an empty string for a missing key, so the name falls back to
            // given_name when "name" is absent or blank.
            val name = json.optString("name").ifBlank { json.optString("given_name") }.trim()
            // The handle hint is the email text before '@'; substringBefore returns the whole
            // string when there is no '@', and a blank result falls back to the name below.
            val handle = json.optString("email").substringBefore('@').trim()
            val avatarRaw = json.optString("picture").trim()
            // The picture URL is kept only when sanitizeAllowedMediaUrl returns non-blank text;
            // otherwise avatarUrl is null.
            val avatarUrl = SigaoEmojiAssetResolver.sanitizeAllowedMediaUrl(avatarRaw).ifBlank { null }
            GoogleIdTokenHints(displayName = name, emailPrefixHint = handle.ifBlank { name }, avatarUrl = avatarUrl)
        }.getOrElse { GoogleIdTokenHints() }
    }
}
