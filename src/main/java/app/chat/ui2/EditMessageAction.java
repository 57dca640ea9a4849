package app.chat.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import win.sigao.app.data.MessageContent;
import win.sigao.app.data.ThreadMessage;

/**
 * Puts an outgoing text message into edit mode.
 */
public final class EditMessageAction implements Function0 {
    public final ThreadMessage message;
    public final MutableState stateB;
    public final MutableState stateC;
    public final MutableState stateD;
    public final MutableState stateE;
    public final MutableState stateF;

    public EditMessageAction(ThreadMessage threadMessage, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5) {
        this.message = threadMessage;
        this.stateB = mutableState;
        this.stateC = mutableState2;
        this.stateD = mutableState3;
        this.stateE = mutableState4;
        this.stateF = mutableState5;
    }

    @Override
    public final Object invoke() {
        ThreadMessage threadMessage = this.message;
        // only outgoing text messages can be edited
        if (threadMessage.isOutgoing() && threadMessage.getContent() instanceof MessageContent.Text) {
            // Does nothing otherwise, so no state changes for incoming or non-text messages.
            // The two states are cleared before the message and its body are stored. The flag is
            // then turned off.
            this.stateB.setValue(null);
            this.stateC.setValue(null);
            this.stateD.setValue(threadMessage);
            // This cast holds because of the instanceof check above.
            String body = ((MessageContent.Text) threadMessage.getContent()).getBody();
            this.stateE.setValue(body);
            ChatThemeUi.samplerMutableState(this.stateF, false);
        }
        return Unit.INSTANCE;
    }
}
