package app.chat.ui2;

import win.sigao.app.data.MessageContent;
import win.sigao.app.data.ThreadMessage;

/**
 * Puts an outgoing text message into edit mode.
 */
public final class EditMessageAction implements M2.a_2 {
    public final ThreadMessage message;
    public final O.e0_2 stateB;
    public final O.e0_2 stateC;
    public final O.e0_2 stateD;
    public final O.e0_2 stateE;
    public final O.e0_2 stateF;

    public EditMessageAction(ThreadMessage threadMessage, O.e0_2 mutableState, O.e0_2 mutableState2, O.e0_2 mutableState3, O.e0_2 mutableState4, O.e0_2 mutableState5) {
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
            t.u_2 sharedValue = ChatScreenSupport.sharedValue;
            // The two states are cleared before the message and its body are stored. The flag is
            // then turned off.
            this.stateB.setValue(null);
            this.stateC.setValue(null);
            this.stateD.setValue(threadMessage);
            // This cast holds because of the instanceof check above.
            String body = ((MessageContent.Text) threadMessage.getContent()).getBody();
            this.stateE.setValue(body);
            ChatScreenSupport.setFlagState(this.stateF, false);
        }
        return z2.p_2.a;
    }
}
