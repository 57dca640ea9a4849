package app.chat.actions

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import bindings.BoundAction
import callbacks.BoundReference
import conversation.ThreadScreen
import handlers.ViewModelHandler
import inbox.InboxScreen
import messages.ThreadTripleCallback
import navigation.BackPressHandler
import win.sigao.app.data.BottomNavDestination
import win.sigao.app.data.ConversationSummary
import win.sigao.app.data.InboxFilter
import win.sigao.app.data.MessengerDarkModeSetting
import win.sigao.app.data.ThreadMessage
import win.sigao.app.data.UserProfile

/**
 * Holds the profile, the layout flag, the view model and the screen's observed states. Each state
 * is read through .value during composition, so a change to any of them recomposes whichever
 * screen read it.
 */
class MessengerScreenContent(
    val userProfile: UserProfile?,
    val expanded: Boolean,
    val viewModel: InboxViewModel,
    val avatarBytes: State<ByteArray?>,
    val selfNote: State<String>,
    val contacts: State<List<UserProfile>>,
    val conversations: State<List<ConversationSummary>>,
    val pinnedThreads: State<List<ConversationSummary>>,
    val filter: State<InboxFilter>,
    val destination: State<BottomNavDestination>,
    val isSearching: State<Boolean>,
    val searchQuery: State<String>,
    val sheetVisible: State<Boolean>,
    val searchResults: State<List<UserProfile>>,
    val blockedUsers: State<List<UserProfile>>,
    val pinnedIds: State<List<String>>,
    val threadMessages: State<Map<String, List<ThreadMessage>>>,
    val darkModeSetting: State<MessengerDarkModeSetting>,
    val threadParticipants: State<List<UserProfile>>
) {
    // An open thread shows the conversation; no thread shows the inbox.
    @Composable
    fun AnimatedContentScope.renderContent(threadId: String?) {
        // A non-null thread id always shows the conversation. A null id always shows the inbox.
        if (threadId != null) {
            BackPressHandler(false, remember(viewModel) { ViewModelAction(viewModel, 6) })
            val summary = conversations.value.find { it.threadId == threadId }
            if (summary == null) {
                // Keyed only on the thread id, so this runs once per id that has no summary. If a
                // summary for that id appears later, this branch leaves composition and the effect
                // is cancelled.
                LaunchedEffect(threadId, remember(viewModel) { MissingThreadEffect(viewModel, null) })
            } else {
                // A thread with no loaded messages is treated as empty, which makes lastMessageId
                // null.
                val messages = threadMessages.value[threadId] ?: emptyList()
                val lastMessage = messages.lastOrNull()
                val lastMessageId = lastMessage?.id
                val unread = summary.isUnread
                // Restarts only when the thread, the last message id or the unread flag changes. A
                // new summary or message object with the same values keeps the running effect and
                // its captured block.
                LaunchedEffect(
                    threadId,
                    lastMessageId,
                    unread,
                    remember(summary, lastMessage, viewModel, threadId) {
                        ThreadReadEffect(summary, lastMessage, viewModel, threadId, null)
                    }
                )
                // Computed synchronously so the first frame already has a fingerprint. A null peer
                // id is passed as "". Any message count change recomputes it along with peer and
                // thread changes.
                val initialFingerprint = remember(summary.peerAccountId, threadId, messages.size) {
                    val peerId = summary.peerAccountId
                    viewModel.chatRepository.resolvePeerSafetyNumberFingerprint(peerId ?: "", threadId)
                }
                // Uses the same keys as the remembered initial value, so both refresh together. On
                // a key change the state keeps its last value until the producer writes. It does
                // not fall back to initialFingerprint.
                val fingerprint by produceState(
                    initialFingerprint,
                    summary.peerAccountId,
                    threadId,
                    messages.size,
                    remember(viewModel, summary, threadId) {
                        SafetyNumberProducer(viewModel, summary, threadId, null)
                    }
                )
                val repository = viewModel.chatRepository
                // The "self" value is used whenever there is no profile.
                val acc = userProfile?.accountId ?: "self"
                // Callbacks are remembered per view model and thread id. Switching threads
                // rebuilds them, so none keeps the previous id. Within a thread, recomposition
                // reuses the same instances.
                ThreadScreen(
                    summary,
                    messages,
                    threadParticipants.value,
                    remember(repository) { BoundReference(repository) },
                    repository::resolveVoiceNotePlaybackPath,
                    remember(viewModel) { BoundAction(viewModel) },
                    remember(viewModel, threadId) { ThreadPairCallback(viewModel, threadId, 2) },
                    remember(viewModel, threadId) { ThreadTripleCallback(3, viewModel, threadId) },
                    remember(viewModel, threadId) { ThreadCallback(viewModel, threadId, 8) },
                    remember(viewModel, threadId) { ThreadCallback(viewModel, threadId, 7) },
                    remember(viewModel, threadId) { ThreadCallback(viewModel, threadId, 9) },
                    remember(viewModel, threadId) { ThreadCallback(viewModel, threadId, 10) },
                    remember(viewModel, threadId) { ThreadCallback(viewModel, threadId, 11) },
                    remember(viewModel, threadId) { ThreadPairCallback(viewModel, threadId, 3) },
                    remember(viewModel, threadId) { ThreadAction(viewModel, threadId, 2) },
                    remember(viewModel, threadId) { ThreadAction(viewModel, threadId, 3) },
                    remember(viewModel, threadId) { ThreadAction(viewModel, threadId, 4) },
                    remember(viewModel, threadId) { ThreadCallback(viewModel, threadId, 0) },
                    remember(viewModel) { BoundReference(viewModel, 17) },
                    remember(viewModel, threadId) { ThreadCallback(viewModel, threadId, 1) },
                    remember(viewModel, threadId) { ThreadCallback(viewModel, threadId, 2) },
                    null,
                    acc,
                    fingerprint,
                    conversations.value,
                    remember(viewModel, threadId) { ThreadCallback(viewModel, threadId, 3) },
                    remember(viewModel, threadId) { ThreadPairCallback(viewModel, threadId, 0) },
                    remember(viewModel) { ViewModelHandler(viewModel, 1) },
                    remember(viewModel, threadId) { ThreadPairCallback(viewModel, threadId, 1) },
                    remember(viewModel, threadId) { ThreadCallback(viewModel, threadId, 4) },
                    remember(viewModel, threadId) { ThreadCallback(viewModel, threadId, 5) },
                    remember(viewModel, threadId) { ThreadCallback(viewModel, threadId, 6) },
                    remember(viewModel, threadId) { ThreadAction(viewModel, threadId, 0) },
                    remember(viewModel, threadId) { ThreadAction(viewModel, threadId, 1) }
                )
            }
        } else {
            InboxScreen(
                userProfile,
                avatarBytes.value,
                selfNote.value,
                contacts.value,
                conversations.value,
                pinnedThreads.value,
                filter.value,
                destination.value,
                expanded,
                isSearching.value,
                searchQuery.value,
                viewModel::selectFilter,
                viewModel::selectDestination,
                viewModel::toggleAppearance,
                remember(viewModel) { ViewModelStateAction(viewModel, sheetVisible, 0) },
                viewModel::openThread,
                remember(viewModel) { ViewModelCallback(viewModel, 3) },
                remember(viewModel) { ViewModelAction(viewModel, 4) },
                viewModel::updateSelfNote,
                viewModel::saveMyProfile,
                viewModel::startCallWithPeer,
                viewModel::signOut,
                viewModel::deleteAccountPermanently,
                null,
                searchResults.value,
                viewModel::searchUsers,
                viewModel::selectPeerAndOpenDm,
                remember(viewModel) { ViewModelStateAction(viewModel, sheetVisible, 1) },
                viewModel::togglePinConversation,
                remember(viewModel) { BoundReference(viewModel, 9) },
                remember(viewModel) { BoundReference(viewModel, 10) },
                remember(viewModel) { BoundReference(viewModel, 11) },
                remember(viewModel) { BoundReference(viewModel, 13) },
                blockedUsers.value,
                remember(viewModel) { BoundReference(viewModel, 14) },
                false,
                null,
                pinnedIds.value,
                threadMessages.value,
                remember(viewModel) { ViewModelCallback(viewModel, 4) },
                remember(viewModel) { ViewModelAction(viewModel, 5) },
                darkModeSetting.value,
                remember(viewModel) { BoundReference(viewModel, 15) }
            )
        }
    }
}
