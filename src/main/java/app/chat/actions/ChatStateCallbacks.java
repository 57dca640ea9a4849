/*
 * Packs seven no-argument InboxViewModel callbacks into one Function0 class. The id given at
 * construction picks the branch invoke runs, and every branch returns Unit.
 */
package app.chat.actions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class ChatStateCallbacks implements Function0<Unit> {

    public final InboxViewModel viewModel;
    public final int id;

    public ChatStateCallbacks(InboxViewModel viewModel, int id) {
        this.id = id;
        this.viewModel = viewModel;
    }
    
    @Override
    public final Unit invoke() {
        switch (id) {
            case 0:
                InboxViewModel vm0 = viewModel;
                CoroutineScope scope0 = androidx.lifecycle.ViewModelKt.getViewModelScope(vm0);
                // Runs DeviceGateCheckAction on the view model's IO dispatcher, off the main
                // thread; the job belongs to viewModelScope, so it is cancelled when the view
                // model is cleared.
                BuildersKt.launch(scope0, vm0.getIoDispatcher(), CoroutineStart.DEFAULT, (scope, continuation) -> new DeviceGateCheckAction(vm0).run(continuation));
                break;
            case 1:
                InboxViewModel vm1 = viewModel;
                vm1.getNewChatVisibleState().setValue(Boolean.FALSE);
                // Hiding the new-chat view and clearing the group error happen together in one
                // callback.
                vm1.getGroupErrorState().setValue(null);
                break;
            case 2:
                InboxViewModel vm2 = viewModel;
                vm2.getStoryReplyState().setValue(Boolean.FALSE);
                vm2.getStoryOpenState().setValue(Boolean.FALSE);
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
            // Any id outside 0 to 5 lands here and stops typing, not just 6.
            default:
                viewModel.stopTyping();
                break;
        }
        return Unit.INSTANCE;
    }
}
