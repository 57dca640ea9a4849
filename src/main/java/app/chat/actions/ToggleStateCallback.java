/*
 * Callback that sets a Compose boolean state and then resets the inbox state on the view model;
 * mode 0 sets the state to false, and any other mode sets it to true.
 */
package app.chat.actions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class ToggleStateCallback implements Function0<Unit> {

    public final int mode;
    public final InboxViewModel viewModel;
    public final MutableState state;

    public ToggleStateCallback(InboxViewModel viewModel, MutableState state, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
        this.state = state;
    }

    @Override
    public final Unit invoke() {
        switch (mode) {
            case 0:
                // Both branches write the state first and call resetInboxState after it.
                state.setValue(Boolean.FALSE);
                viewModel.resetInboxState();
                break;
            default:
                state.setValue(Boolean.TRUE);
                viewModel.resetInboxState();
                break;
        }
        return Unit.INSTANCE;
    }
}
