/*
 * Holds a call session state, four M2.a_2 callbacks, an a0.o value and an int, and on invoke
 * forwards them all to CallUiUtils.ActiveCallScreen. The first invoke argument is cast to O.m_2
 * and passed along, the second is ignored, and z2.p_2.a is returned.
 */
package app.chat.ui2;

import app.ui.call.CallUiUtils;
import win.sigao.app.data.ActiveCallSessionState;

public final class ActiveCallInvokeAction implements M2.e_2 {
    public final ActiveCallSessionState callState;
    public final M2.a_2 callbackB;
    public final M2.a_2 callbackC;
    public final M2.a_2 callbackD;
    public final M2.a_2 callbackE;
    public final a0.o context;
    public final int flags;

    public ActiveCallInvokeAction(ActiveCallSessionState activeCallSessionState, M2.a_2 zeroArgAction, M2.a_2 zeroArgAction2, M2.a_2 zeroArgAction3, M2.a_2 zeroArgAction4, a0.o composeContext, int i) {
        this.callState = activeCallSessionState;
        this.callbackB = zeroArgAction;
        this.callbackC = zeroArgAction2;
        this.callbackD = zeroArgAction3;
        this.callbackE = zeroArgAction4;
        this.context = composeContext;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        O.m_2 composer = (O.m_2) obj;
        // Bit 0 of the stored flags is set before O.d_2.b0 sees them, so 6 becomes 7 while 7 stays
        // 7.
        int changed = O.d_2.b0(this.flags | 1);
        ActiveCallSessionState state = this.callState;
        M2.a_2 callbackE = this.callbackE;
        a0.o composeContext = this.context;
        // Argument order must match ActiveCallScreen's parameters: state, callbacks B to E,
        // context, then the O.m_2 value and the derived int.
        CallUiUtils.ActiveCallScreen(state, this.callbackB, this.callbackC, this.callbackD, callbackE, composeContext, composer, changed);
        return z2.p_2.a;
    }
}
