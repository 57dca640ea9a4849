/*
 * Captures a PhGateVerdict, three booleans, a String, four M2.a_2 actions, one M2.f_2, two M2.c_2,
 * an a0.o and two ints. On invoke it passes them in constructor order to GateScreen.GateContent,
 * with the first invoke argument cast to O.m_2 and the second ignored. The two ints are not passed
 * directly: each goes through O.d_2.b0, the first after bit 0 is set. Returns z2.p_2.a.
 */
package app.chat.ui2;

import win.sigao.app.security.PhGateVerdict;

public final class CallScreenInvokeAction implements M2.e_2 {
    public final PhGateVerdict verdict;
    public final boolean flagB;
    public final boolean flagC;
    public final String text;
    public final M2.a_2 actionE;
    public final M2.f_2 callbackF;
    public final M2.c_2 callbackJ;
    public final M2.c_2 callbackK;
    public final a0.o context;
    public final M2.a_2 actionM;
    public final M2.a_2 actionN;
    public final M2.a_2 actionO;
    public final boolean flagP;
    public final int flagsQ;
    public final int flagsR;

    /**
     * Parameters map to fields in sequence. Several share a type, so swapping two booleans or two
     * M2.a_2 values at a call site still compiles but silently changes behaviour.
     */
    public CallScreenInvokeAction(PhGateVerdict phGateVerdict, boolean z, boolean z2, String str, M2.a_2 zeroArgAction, M2.f_2 activityLauncher, M2.c_2 oneArgAction, M2.c_2 oneArgAction2, a0.o composeContext, M2.a_2 zeroArgAction2, M2.a_2 zeroArgAction3, M2.a_2 zeroArgAction4, boolean z3, int i, int i2) {
        this.verdict = phGateVerdict;
        this.flagB = z;
        this.flagC = z2;
        this.text = str;
        this.actionE = zeroArgAction;
        this.callbackF = activityLauncher;
        this.callbackJ = oneArgAction;
        this.callbackK = oneArgAction2;
        this.context = composeContext;
        this.actionM = zeroArgAction2;
        this.actionN = zeroArgAction3;
        this.actionO = zeroArgAction4;
        this.flagP = z3;
        this.flagsQ = i;
        this.flagsR = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        O.m_2 composer = (O.m_2) obj;
        PhGateVerdict phGateVerdict = this.verdict;
        boolean z = this.flagB;
        boolean z22 = this.flagC;
        String str = this.text;
        M2.a_2 zeroArgAction = this.actionE;
        M2.f_2 activityLauncher = this.callbackF;
        M2.c_2 oneArgAction = this.callbackJ;
        M2.c_2 oneArgAction2 = this.callbackK;
        a0.o composeContext = this.context;
        M2.a_2 zeroArgAction2 = this.actionM;
        M2.a_2 zeroArgAction3 = this.actionN;
        M2.a_2 zeroArgAction4 = this.actionO;
        boolean z3 = this.flagP;
        int i = this.flagsQ;
        // flagsQ gets bit 0 set before O.d_2.b0, so 4 becomes 5, while flagsR goes through
        // O.d_2.b0 as is. The two results are the final arguments, after the O.m_2 value.
        GateScreen.GateContent(phGateVerdict, z, z22, str, zeroArgAction, activityLauncher, oneArgAction, oneArgAction2, composeContext, zeroArgAction2, zeroArgAction3, zeroArgAction4, z3, composer, O.d_2.b0(i | 1), O.d_2.b0(this.flagsR));
        return z2.p_2.a;
    }
}
