/*
 * Chooses between the sign-in gate and the messaging stage, and builds both from state holders
 * passed in by the caller. Gate callbacks send login, phone and code actions into the view model.
 * The stage animates between the inbox and an open thread, then draws up to four overlays in a
 * fixed order: new-chat search, story viewer, view-once photo viewer and active call screen. Later
 * children of the Box draw on top, so the call screen covers any other overlay shown with it.
 */
package app.chat.actions

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewModelScope
import app.chat.ui2.GateContent
import app.chat.ui2.NewChatContent
import app.chat.ui2.storyViewer
import app.ui.call.CallUiUtils
import app.ui.call.ActiveCallScreen
import kotlinx.coroutines.launch
import media.ViewOncePhotoViewer
import win.sigao.app.data.ActiveCallSessionState
import win.sigao.app.data.BottomNavDestination
import win.sigao.app.data.CallLogEntry
import win.sigao.app.data.ConversationSummary
import win.sigao.app.data.InboxFilter
import win.sigao.app.data.KlipyProxiedGifSpec
import win.sigao.app.data.MessengerDarkModeSetting
import win.sigao.app.data.NotePresenceItem
import win.sigao.app.data.StoryItem
import win.sigao.app.data.ThreadMessage
import win.sigao.app.data.UserProfile
import win.sigao.app.security.FlagSecureController
import win.sigao.app.security.PhGateVerdict

// Shows the gate until unlocked and not blocked, then the inbox stage with its overlays. The
// values come from CallUiUtils.AppThemeHost in its order: the view model's flows and the
// repository's, collected there.
@Composable
internal fun InboxScreenContent(
  modifier: Modifier,
  viewModel: InboxViewModel,
  profile: UserProfile?,
  flagSecureController: FlagSecureController,
  isUnlocked: State<Boolean>,
  gateVerdictState: State<PhGateVerdict?>,
  gateChecking: State<Boolean>,
  gateCodeSent: State<Boolean>,
  gateErrorState: State<String?>,
  openThreadState: State<String?>,
  darkTheme: Boolean,
  avatarBytesState: State<ByteArray?>,
  safetyNumberState: State<String>,
  notesTrayState: State<List<NotePresenceItem>>,
  threadsState: State<List<ConversationSummary>>,
  callLogsState: State<List<CallLogEntry>>,
  inboxFilterState: State<InboxFilter>,
  destinationState: State<BottomNavDestination>,
  profileSavingState: State<Boolean>,
  profileStatusState: State<String?>,
  newMessageGroupModeState: MutableState<Boolean>,
  newMessageResultsState: State<List<UserProfile>>,
  blockedProfilesState: State<List<UserProfile>>,
  storiesState: State<List<StoryItem>>,
  threadMessagesState: State<Map<String, List<ThreadMessage>>>,
  darkModeSettingState: State<MessengerDarkModeSetting>,
  gifResultsState: State<List<KlipyProxiedGifSpec>>,
  showSearchPanelState: State<Boolean>,
  newMessageSearchingState: State<Boolean>,
  groupCreatingState: State<Boolean>,
  groupErrorState: State<String?>,
  showStoriesPanelState: State<Boolean>,
  storyIndexState: State<Int>,
  openStoryComposerState: State<Boolean>,
  viewOncePayloadState: State<ThreadMediaItem?>,
  activeCallState: State<ActiveCallSessionState?>,
) {
  // Full-size Box so the stage and every overlay share the same bounds and stack in declaration
  // order.
  Box(modifier.fillMaxSize()) {
    // Both values are read here, so a change to either recomposes and swaps gate and stage; a
    // Blocked verdict keeps the gate even when unlocked.
    if (!isUnlocked.value || gateVerdictState.value is PhGateVerdict.Blocked) {
      // Login runs sovereignLoginAction on the view model's scope and ioDispatcher, with a null
      // idToken or credentialId sent as an empty string; phone and code go through
      // AccountActionHandler variants 0 and 1, and the tertiary action clears pendingActionState.
      GateContent(
        gateVerdictState.value,
        gateChecking.value,
        gateCodeSent.value,
        gateErrorState.value,
        ChatStateCallbacks(viewModel, 0),
        { method, idToken, credentialId -> viewModel.viewModelScope.launch(viewModel.ioDispatcher) { viewModel.sovereignLoginAction(method, idToken.orEmpty(), credentialId.orEmpty()) } },
        { phoneE164 -> AccountActionHandler(viewModel, 0)(phoneE164) },
        { code -> AccountActionHandler(viewModel, 1)(code) },
        modifier,
        onTertiaryAction = { viewModel.pendingActionState.value = null },
      )
    } else {
      // Keyed on the open thread, so opening or closing a thread plays the transition: new
      // content slides in from a full width to the right while the old slides left by a third of
      // its width, e.g. -100 px for a 300 px width.
      AnimatedContent(
        targetState = openThreadState.value,
        transitionSpec = { slideInHorizontally { it } togetherWith slideOutHorizontally { -it / 3 } },
        label = "inboxToThreadSpringParallax",
      ) { target ->
        with(MessengerScreenContent(profile, darkTheme, viewModel, avatarBytesState, safetyNumberState, notesTrayState, threadsState, callLogsState, inboxFilterState, destinationState, profileSavingState, profileStatusState, newMessageGroupModeState, newMessageResultsState, blockedProfilesState, storiesState, threadMessagesState, darkModeSettingState, gifResultsState)) { renderContent(target) }
      }
      // Overlay for starting a new chat, drawn above the stage while the flag is set.
      if (showSearchPanelState.value) {
        // Back runs the same ChatStateCallbacks variant 1 that the panel receives, rather than
        // leaving the screen.
        BackHandler { ChatStateCallbacks(viewModel, 1)() }
        // Group creation turns the chosen profiles into their account ids before passing name and
        // ids to RepositoryFunctionRef variant 0.
        NewChatContent(profile, newMessageResultsState.value, newMessageSearchingState.value, viewModel::searchByHandle, viewModel::selectPeerAndOpenDm, ChatStateCallbacks(viewModel, 1), Modifier, newMessageGroupModeState.value, groupCreatingState.value, groupErrorState.value, { name, members -> RepositoryFunctionRef(viewModel, 0)(name, members.map { it.accountId }) })
      }
      if (showStoriesPanelState.value) {
        // Back closes the stories stage through the same call the viewer gets as its close action.
        BackHandler { viewModel.closeStoriesStage() }
        // With no profile loaded, the viewer gets the literal "self" as the own account id.
        storyViewer(storiesState.value, storyIndexState.value, viewModel.chatRepository::loadDecryptedMediaBytes, viewModel::sendStoryReply, viewModel::publishStory, viewModel::closeStoriesStage, Modifier, profile?.accountId ?: "self", viewModel::deleteSelfStory, openStoryComposerState.value, viewModel::markStoryRead)
      }
      // Reads the state once into a local, so the null check and the viewer use the same value and
      // the smart cast holds.
      val viewOnceForStage: ThreadMediaItem? = viewOncePayloadState.value
      if (viewOnceForStage != null) {
        // Back runs ChatStateCallbacks variant 3, the same callback the viewer gets.
        BackHandler { ChatStateCallbacks(viewModel, 3)() }
        ViewOncePhotoViewer(viewOnceForStage, flagSecureController, ChatStateCallbacks(viewModel, 3))
      }
      // Read once into a local for the same reason as the view-once payload.
      val callForStage: ActiveCallSessionState? = activeCallState.value
      if (callForStage != null) {
        // Registers no BackHandler, so a back press while a call shows reaches whichever overlay
        // handler above is active.
        CallUiUtils.ActiveCallScreen(callForStage, viewModel::acceptIncomingCall, viewModel::endOrDeclineCall, viewModel::toggleCallMicMute, viewModel::toggleCallSpeakerphone)
      }
    }
  }
}
