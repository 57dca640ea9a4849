package app.chat.actions;

import app.http.Unit;
import coroutines.CoroutinesUtilsKt;
import functions.ClickAction;
import scopes.CoroutineScopeHolder;

/**
 * One click handler for several inbox actions, chosen by id; any id above 5 calls stopTyping.
 */
public final class ChatStateCallbacks implements ClickAction {

    public final InboxViewModel viewModel;
    public final int id;

    public ChatStateCallbacks(InboxViewModel viewModel, int id) {
        this.id = id;
        this.viewModel = viewModel;
    }
    
    @Override
    public final Object invoke() {
        switch (id) {
            case 0:
                InboxViewModel vm0 = viewModel;
                CoroutineScopeHolder scope0 = androidx.lifecycle.Q_2.g(vm0);
                // Runs the device gate check as a job on the view model's ioDispatcher rather than
                // inline in the click.
                CoroutinesUtilsKt.launchJob$default(scope0, vm0.ioDispatcher, null, new DeviceGateCheckAction(vm0, null), 2);
                break;
            case 1:
                InboxViewModel vm1 = viewModel;
                vm1.newChatVisibleState.updateState(null, Boolean.FALSE);
                vm1.selectedPeerState.setValueAsync(null);
                break;
            case 2:
                InboxViewModel vm2 = viewModel;
                // Story reply and story open flags are cleared together.
                vm2.storyReplyState.updateState(null, Boolean.FALSE);
                vm2.storyOpenState.updateState(null, Boolean.FALSE);
                break;
            case 3:
                viewModel.finalizeViewOnce();
                break;
            case 4:
                viewModel.openStory(null, false);
                break;
            case 5:
                viewModel.openStory(null, true);
                break;
            default:
                viewModel.stopTyping();
                break;
        }
        return Unit.INSTANCE;
    }
}
