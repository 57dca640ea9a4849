/*
 * Renders the messenger's main area inside an animated content transition: an open conversation
 * when a thread id is given, otherwise the inbox. MessengerScreenContent holds the view model plus
 * Compose state holders, and renderContent reads their current values during composition, so any
 * change recomposes the visible branch. For an open thread it marks the thread read as messages
 * arrive, resolves a safety-number fingerprint right away and then refreshes it in a coroutine,
 * and hands remembered callback objects to ChatThemeUi.renderConversation. The slot extension
 * casts merged callback classes to the function types those screen parameters declare.
 */
package app.chat.actions

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewModelScope
import app.chat.ui2.ChatThemeUi
import handlers.ViewModelHandler
import inbox.InboxScreen
import kotlinx.coroutines.launch
import messages.ThreadTripleCallback
import win.sigao.app.data.BottomNavDestination
import win.sigao.app.data.CallLogEntry
import win.sigao.app.data.ConversationSummary
import win.sigao.app.data.InboxFilter
import win.sigao.app.data.KlipyProxiedGifSpec
import win.sigao.app.data.MessageContent
import win.sigao.app.data.MessengerDarkModeSetting
import win.sigao.app.data.NotePresenceItem
import win.sigao.app.data.StoryItem
import win.sigao.app.data.ThreadMessage
import win.sigao.app.data.UserProfile

/**
 * Most fields are State holders read with .value inside renderContent, which subscribes the
 * composition to them; userProfile and expanded are plain values, so changes to them only show
 * when a new instance is built. groupMode is the only MutableState and is shared by both
 * ToggleStateCallback instances in the inbox branch.
 */
class MessengerScreenContent(
    val userProfile: UserProfile?,
    val expanded: Boolean,
    val viewModel: InboxViewModel,
    val avatarBytes: State<ByteArray?>,
    val safetyNumber: State<String>,
    val notesTray: State<List<NotePresenceItem>>,
    val conversations: State<List<ConversationSummary>>,
    val callLogs: State<List<CallLogEntry>>,
    val filter: State<InboxFilter>,
    val destination: State<BottomNavDestination>,
    val isSavingProfile: State<Boolean>,
    val profileStatus: State<String?>,
    val groupMode: MutableState<Boolean>,
    val searchResults: State<List<UserProfile>>,
    val blockedUsers: State<List<UserProfile>>,
    val stories: State<List<StoryItem>>,
    val threadMessages: State<Map<String, List<ThreadMessage>>>,
    val darkModeSetting: State<MessengerDarkModeSetting>,
    val gifResults: State<List<KlipyProxiedGifSpec>>
) {
    // An open thread shows the conversation; no thread shows the inbox.
    @Composable
    fun AnimatedContentScope.renderContent(threadId: String?) {
        // A null threadId selects the inbox branch below.
        if (threadId != null) {
            // Registered only while a thread is open, so a back press inside a conversation
            // reaches this callback. remember(viewModel) keeps one instance across recompositions,
            // separate from the identically built instance passed to the conversation later.
            BackHandler(onBack = remember(viewModel) { ChatStateCallbacks(viewModel, 6) })
            // find returns the first summary with this id; if the current list has no such thread,
            // summary is null and no conversation is drawn.
            val summary = conversations.value.find { it.threadId == threadId }
            if (summary == null) {
                // Keyed on threadId, so stopTyping runs once each time a thread id without a
                // summary is shown, not on every recomposition.
                LaunchedEffect(threadId) { viewModel.stopTyping() }
            } else {
                // A thread with no map entry is treated as empty: lastMessage is then null and
                // messages.size is 0.
                val messages = threadMessages.value[threadId] ?: emptyList()
                val lastMessage = messages.lastOrNull()
                val lastMessageId = lastMessage?.id
                val unread = summary.isUnread
                // Any key change cancels the running effect and starts a new one. For example, a
                // new incoming message changes lastMessageId, and a thread turning unread changes
                // unread; either reruns the read marking.
                LaunchedEffect(
                    threadId,
                    lastMessageId,
                    unread,
                ) {
                    // summary and lastMessage are the values captured when this effect launched,
                    // not later ones.
                    MarkThreadReadAction(summary, lastMessage, viewModel, threadId).run()
                }
                // Computed synchronously so the first frame already has a fingerprint. Any message
                // count change recomputes it along with peer and thread changes.
                val initialFingerprint = remember(summary.peerAccountId, threadId, messages.size) {
                    val peerId = summary.peerAccountId
                    // Runs on the composition thread each time the peer, thread or message count
                    // changes, so the first frame of a newly opened thread already has a value.
                    viewModel.chatRepository.resolvePeerSafetyNumberFingerprint(peerId, threadId)
                }
                // produceState remembers its state without keys, so initialFingerprint only seeds
                // the state's first value; after a key change the old fingerprint stays until the
                // producer assigns a new one.
                val fingerprint by produceState(
                    initialFingerprint,
                    summary.peerAccountId,
                    threadId,
                    messages.size,
                ) {
                    // The job gets this ProduceStateScope, so it can write value; it is cancelled
                    // when any key changes or the conversation leaves composition.
                    SafetyNumberFetchJob(viewModel, summary, threadId).run(this)
                }
                // Held in a local so the two repository method references below are remembered per
                // repository instance rather than recreated on each recomposition.
                val repository = viewModel.chatRepository
                // The mark under the latest outgoing message is that message's own status ("Sent", "Not sent").
                val latestOutgoingStatus = messages.lastOrNull { it.isOutgoing }?.seenLabel.orEmpty()
                // Callbacks are remembered per view model and thread id. Switching threads
                // rebuilds them, so none keeps the previous id. Within a thread, recomposition
                // reuses the same instances.
                // The thread screen's slots take the merged callback classes below as typed
                // functions (slot); each class's own casts check the arguments.
                ChatThemeUi.renderConversation(
                    summary,
                    messages,
                    gifResults.value,
                    remember(repository) { repository::loadDecryptedMediaBytes },
                    remember(repository) { repository::resolveVoiceNotePlaybackPath },
                    remember(viewModel) { ChatStateCallbacks(viewModel, 6) },
                    remember(viewModel, threadId) { ChatMessageHandler(viewModel, threadId, 2) }.slot(),
                    remember(viewModel, threadId) { ThreadTripleCallback(3, viewModel, threadId) },
                    remember(viewModel, threadId) { ChatActionHandler(viewModel, threadId, 8) }.slot(),
                    remember(viewModel, threadId) { ChatActionHandler(viewModel, threadId, 7) }.slot(),
                    remember(viewModel, threadId) { ChatActionHandler(viewModel, threadId, 9) }.slot(),
                    remember(viewModel, threadId) { ChatActionHandler(viewModel, threadId, 10) }.slot(),
                    remember(viewModel, threadId) { ChatActionHandler(viewModel, threadId, 11) }.slot(),
                    remember(viewModel, threadId) { ChatMessageHandler(viewModel, threadId, 3) }.slot(),
                    remember(viewModel, threadId) { ConversationActionRunnable(2, viewModel, threadId) },
                    remember(viewModel, threadId) { ConversationActionRunnable(3, viewModel, threadId) },
                    remember(viewModel, threadId) { ConversationActionRunnable(4, viewModel, threadId) },
                    remember(viewModel, threadId) { ChatActionHandler(viewModel, threadId, 0) }.slot(),
                    remember(viewModel) { viewModel::searchGifs },
                    remember(viewModel, threadId) { ChatActionHandler(viewModel, threadId, 1) }.slot(),
                    remember(viewModel, threadId) { ChatActionHandler(viewModel, threadId, 2) }.slot(),
                    Modifier,
                    latestOutgoingStatus,
                    fingerprint,
                    conversations.value,
                    remember(viewModel, threadId) { ChatActionHandler(viewModel, threadId, 3) }.slot(),
                    remember(viewModel, threadId) { ChatMessageHandler(viewModel, threadId, 0) }.slot(),
                    remember(viewModel) { ViewModelHandler(viewModel, 1) },
                    remember(viewModel, threadId) { ChatMessageHandler(viewModel, threadId, 1) }.slot(),
                    remember(viewModel, threadId) { ChatActionHandler(viewModel, threadId, 4) }.slot(),
                    remember(viewModel, threadId) { ChatActionHandler(viewModel, threadId, 5) }.slot(),
                    remember(viewModel, threadId) { ChatActionHandler(viewModel, threadId, 6) }.slot(),
                    remember(viewModel, threadId) { ConversationActionRunnable(0, viewModel, threadId) },
                    remember(viewModel, threadId) { ConversationActionRunnable(1, viewModel, threadId) }
                )
            }
        } else {
            // Every argument here reads its state's current value, so a change in any of them
            // (filter, destination, search results, stories, thread messages and so on) recomposes
            // the inbox. Callback objects are remembered per view model, and
            // AccountActionHandler(viewModel, 4) goes through slot because its parameter expects a
            // typed function.
            InboxScreen(
                userProfile,
                avatarBytes.value,
                safetyNumber.value,
                notesTray.value,
                conversations.value,
                callLogs.value,
                filter.value,
                destination.value,
                expanded,
                isSavingProfile.value,
                profileStatus.value,
                viewModel::selectFilter,
                viewModel::selectDestination,
                viewModel::toggleAppearance,
                remember(viewModel) { ToggleStateCallback(viewModel, groupMode, 0) },
                viewModel::markThreadRead,
                remember(viewModel) { AccountActionHandler(viewModel, 3) },
                remember(viewModel) { ChatStateCallbacks(viewModel, 4) },
                viewModel::updateSelfNote,
                viewModel::saveMyProfile,
                remember(viewModel) { ViewModelCallbackAdapter(0, viewModel) },
                viewModel::signOut,
                viewModel::deleteAccountPermanently,
                Modifier,
                searchResults.value,
                viewModel::searchByHandle,
                viewModel::selectPeerAndOpenDm,
                remember(viewModel) { ToggleStateCallback(viewModel, groupMode, 1) },
                viewModel.chatRepository::togglePinConversation,
                viewModel.chatRepository::toggleMuteConversation,
                viewModel::deleteThread,
                blockedUsers.value,
                viewModel::unblockPeer,
                stories.value,
                threadMessages.value,
                remember(viewModel) { AccountActionHandler(viewModel, 4) }.slot(),
                remember(viewModel) { ChatStateCallbacks(viewModel, 5) },
                darkModeSetting.value,
                viewModel::setDarkModeSetting
            )
        }
    }
}

/** A merged callback class as the typed function a screen slot takes; its own casts check the arguments. */
@Suppress("UNCHECKED_CAST")
private fun <F> Function<*>.slot(): F = this as F
