package app.chat.ui2;

import win.sigao.app.data.MessageContent;
import win.sigao.app.data.ThreadMessage;

/**
 * Hands a text message body to the handler, then clears the state.
 */
public final class SendTextAction implements M2.a_2 {
    public final ThreadMessage message;
    public final z0.f0_2 handler;
    public final O.e0_2 state;

    public SendTextAction(ThreadMessage threadMessage, z0.f0_2 eventSinkProvider, O.e0_2 mutableState) {
        this.message = threadMessage;
        this.handler = eventSinkProvider;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        ThreadMessage threadMessage = this.message;
        // Non-text content skips the handler, but the state is still cleared below.
        if (threadMessage.getContent() instanceof MessageContent.Text) {
            H0.f_2 text = new H0.f_2(6, ((MessageContent.Text) threadMessage.getContent()).getBody(), null);
            ((z0.h_2) this.handler).a(text);
        }
        t.u_2 sharedValue = ChatScreenSupport.sharedValue;
        this.state.setValue(null);
        return z2.p_2.a;
    }
}
