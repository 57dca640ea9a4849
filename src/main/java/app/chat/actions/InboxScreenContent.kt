package app.chat.actions

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.chat.ui2.GateContent
import app.chat.ui2.NewChatContent
import app.chat.ui2.storyViewer
import app.ui.call.OverlayBackHandler
import app.ui.call.createStateDelegate
import app.ui.stage.ActiveCallScreen
import win.sigao.app.data.ActiveCallSessionState
import win.sigao.app.data.UserProfile
import win.sigao.app.security.FlagSecureController
import win.sigao.app.security.PhGateVerdict

// Shows the gate until unlocked and not blocked, then the inbox stage with its overlays.
@Composable
internal fun InboxScreenContent(
  modifier: Modifier,
  viewModel: InboxViewModel,
  profile: UserProfile?,
  flagSecureController: FlagSecureController,
  isUnlocked: MutableState<Boolean>,
  gateVerdictState: MutableState<PhGateVerdict>,
  gateChecking: MutableState<Boolean>,
  gateEnabled: MutableState<Boolean>,
  gateOtpCodeState: MutableState<String>,
  searchQueryState: MutableState<String>,
  canCreateGroup: Boolean,
  threadsState: MutableState<List<ThreadSummary>>,
  peersState: MutableState<List<PeerDirectoryEntry>>,
  unreadCountState: MutableState<Int>,
  storyListState: MutableState<List<StoryViewerEntry>>,
  storyDraftState: MutableState<EditableStoryDraft?>,
  storyBusyState: MutableState<Boolean>,
  storyErrorState: MutableState<String?>,
  replyTextState: MutableState<String>,
  replyBusyState: MutableState<Boolean>,
  newMessageSearchActiveState: MutableState<Boolean>,
  newMessageResultsState: MutableState<List<UserProfile>>,
  callSearchState: MutableState<String>,
  storiesState: MutableState<List<StoryMediaView>>,
  searchFlagState: MutableState<Boolean>,
  searchActiveState: MutableState<Boolean>,
  peerResultsState: MutableState<List<PeerDirectoryEntry>>,
  showSearchPanelState: MutableState<Boolean>,
  newMessageSearchingState: MutableState<Boolean>,
  groupCreatingState: MutableState<Boolean>,
  groupNameState: MutableState<String>,
  showStoriesPanelState: MutableState<Boolean>,
  storyCountState: MutableState<Int>,
  storyAllowedState: MutableState<Boolean>,
  activeStoryState: MutableState<StoryViewerEntry?>,
  activeCallState: MutableState<ActiveCallSessionState?>,
) {
  Box(modifier.fillMaxSize()) {
    // A Blocked verdict keeps the gate on screen even after unlocking; the inbox renders only when
    // unlocked and not blocked.
    if (!isUnlocked.value || gateVerdictState.value is PhGateVerdict.Blocked) {
      GateContent(
        gateVerdictState.value,
        gateChecking.value,
        gateEnabled.value,
        gateOtpCodeState.value,
        { viewModel.retryGateCheck() },
        { first, second, third -> viewModel.submitGateVerification(first, second, third) },
        { code -> viewModel.updateOtpCode(code) },
        { code -> viewModel.submitOtpCode(code) },
        null,
        viewModel::cancelOtpPrompt,
        viewModel::getPasskeySeedBytes,
        viewModel::dismissGateBlock,
        false,
      )
    } else {
      // Keyed on the search query, so every change to the query replays the transition: new
      // content slides in from a full width to the right while the old slides left by a third of
      // its width, e.g. -100 px for a 300 px width.
      AnimatedContent(
        targetState = searchQueryState.value,
        transitionSpec = { slideInHorizontally { it } togetherWith slideOutHorizontally { -it / 3 } },
        label = "inboxToThreadSpringParallax",
      ) { target ->
        InboxStage(target, profile, canCreateGroup, viewModel, threadsState, peersState, unreadCountState, storyListState, storyDraftState, storyBusyState, storyErrorState, replyTextState, replyBusyState, newMessageSearchActiveState, newMessageResultsState, callSearchState, storiesState, searchFlagState, searchActiveState, peerResultsState)
      }
      // The overlays below are Box siblings drawn in order, so each later one covers the earlier
      // ones: call screen over active story, over stories panel, over search panel.
      if (showSearchPanelState.value) {
        // Back closes the search panel through the same action the panel uses for its own close.
        OverlayBackHandler(false) { viewModel.closeNewMessageSearch() }
        NewChatContent(profile, newMessageResultsState.value, newMessageSearchingState.value, viewModel::searchUsers, viewModel::selectPeerAndOpenDm, viewModel::closeNewMessageSearch, null, newMessageSearchActiveState.value, groupCreatingState.value, groupNameState.value, viewModel::createGroupChat)
      }
      if (showStoriesPanelState.value) {
        OverlayBackHandler(false) { viewModel.closeStoriesStage() }
        // Without a profile the viewer gets "self" as the account id.
        storyViewer(storiesState.value, storyCountState.value, { storyId -> viewModel.markStoryRead(storyId) }, viewModel::sendStoryReply, viewModel::publishStory, viewModel::closeStoriesStage, null, profile?.accountId ?: "self", viewModel::deleteSelfStory, storyAllowedState.value)
      }
      // Copied to a local so the null check smart-casts; state.value itself cannot be smart-cast.
      val activeStoryForStage: StoryViewerEntry? = activeStoryState.value
      if (activeStoryForStage != null) {
        // Back uses the same close-and-burn action as the viewer's own close, so dismissing by
        // back also burns the view-once entry.
        OverlayBackHandler(false) { viewModel.closeAndBurnActiveViewOnce() }
        createStateDelegate(activeStoryForStage.name, activeStoryForStage.kind, activeStoryForStage.imageBytes, activeStoryForStage.videoBytes, activeStoryForStage.videoMime, 0, flagSecureController, viewModel::closeAndBurnActiveViewOnce, null)
      }
      val callForStage: ActiveCallSessionState? = activeCallState.value
      if (callForStage != null) {
        ActiveCallScreen(callForStage, viewModel::acceptIncomingCall, viewModel::endOrDeclineCall, viewModel::toggleCallMicMute, viewModel::toggleCallSpeakerphone, null)
      }
    }
  }
}
