/*
 * Stores a list, an M2.a_2, an M2.g_2, an a0.o and two ints, and on invoke calls
 * CallUiUtils.CallLogsScreen with them. The first argument is cast to O.m_2 and the second is
 * ignored. Both switch branches make the same call with the same values, so the branch number
 * never changes the result.
 */
package app.chat.ui2;

import java.util.List;

import app.ui.call.CallUiUtils;

public final class ListInvokeAction implements M2.e_2 {
    public final int switching_field;
    public final List items;
    public final M2.a_2 actionOne;
    public final M2.g_2 stateHolder;
    public final a0.o context;
    public final int flags;

    /**
     * The last int is the branch number and the one before it is the flags. Swapping them still
     * compiles, since both are int.
     */
    public ListInvokeAction(List list, M2.a_2 zeroArgAction, M2.g_2 callAction, a0.o composeContext, int i, int i2) {
        this.switching_field = i2;
        this.items = list;
        this.actionOne = zeroArgAction;
        this.stateHolder = callAction;
        this.context = composeContext;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (switching_field) {
            case 0:
                {
                    O.m_2 composer = (O.m_2) obj;
                    // Bit 0 is forced on before O.d_2.b0, so flags 2 gives 3.
                    int changed = O.d_2.b0(flags | 1);
                    a0.o composeContext = context;
                    CallUiUtils.CallLogsScreen(items, this.actionOne, this.stateHolder, composeContext, composer, changed);
                    return z2.p_2.a;
                }
            default:
                {
                    O.m_2 composer2 = (O.m_2) obj;
                    int changed2 = O.d_2.b0(flags | 1);
                    M2.g_2 callAction = stateHolder;
                    a0.o composeContext2 = context;
                    CallUiUtils.CallLogsScreen(items, this.actionOne, callAction, composeContext2, composer2, changed2);
                    return z2.p_2.a;
                }
        }
    }
}
