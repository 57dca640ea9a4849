/*
 * Clears pendingState, reports the message id through onIdSelected, then passes a new
 * MessageSendCoroutine built from onSend and the message to V2.F_2.w with the stored scope.
 */
package app.chat.ui2;

import win.sigao.app.data.ThreadMessage;

public final class ThreadMessageAction implements M2.a_2 {
    public final M2.c_2 onIdSelected;
    public final ThreadMessage message;
    public final V2.D_2 scope;
    public final O.e0_2 pendingState;
    public final M2.c_2 onSend;

    public ThreadMessageAction(M2.c_2 oneArgAction, ThreadMessage threadMessage, V2.D_2 coroutineScope, O.e0_2 mutableState, M2.c_2 oneArgAction2) {
        this.onIdSelected = oneArgAction;
        this.message = threadMessage;
        this.scope = coroutineScope;
        this.pendingState = mutableState;
        this.onSend = oneArgAction2;
    }

    @Override
    public final Object invoke() {
        t.u_2 sharedValue = ChatScreenSupport.sharedValue;
        // These two steps finish before V2.F_2.w receives the coroutine, so the id callback always
        // sees the state already cleared.
        this.pendingState.setValue(null);
        ThreadMessage message = this.message;
        String id = message.getId();
        this.onIdSelected.invoke(id);
        MessageSendCoroutine coroutine = new MessageSendCoroutine(this.onSend, message, null);
        V2.F_2.w(this.scope, null, null, coroutine, 3);
        return z2.p_2.a;
    }
}
