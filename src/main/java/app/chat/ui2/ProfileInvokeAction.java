/*
 * Captures a UserProfile, a list, three booleans, two M2.c_2, one M2.a_2, an a0.o, a String, an
 * M2.e_2 and two ints. On invoke it forwards them in that order to NewChatScreen.NewChatContent,
 * with the first invoke argument cast to O.m_2 and the second ignored, and returns z2.p_2.a.
 */
package app.chat.ui2;

import java.util.List;

import win.sigao.app.data.UserProfile;

public final class ProfileInvokeAction implements M2.e_2 {
    public final UserProfile profile;
    public final List items;
    public final boolean enabled;
    public final M2.c_2 onFirst;
    public final M2.c_2 onSecond;
    public final M2.a_2 callback;
    public final a0.o context;
    public final boolean flagK;
    public final boolean flagL;
    public final String keyText;
    public final M2.e_2 innerAction;
    public final int flagsOne;
    public final int flagsTwo;

    /**
     * The booleans are split: z comes before the callbacks, while z2 and z3 come after the
     * context. Swapping same-typed arguments compiles without warning, so positions must be kept.
     */
    public ProfileInvokeAction(UserProfile userProfile, List list, boolean z, M2.c_2 oneArgAction, M2.c_2 oneArgAction2, M2.a_2 zeroArgAction, a0.o composeContext, boolean z2, boolean z3, String str, M2.e_2 twoArgAction, int i, int i2) {
        this.profile = userProfile;
        this.items = list;
        this.enabled = z;
        this.onFirst = oneArgAction;
        this.onSecond = oneArgAction2;
        this.callback = zeroArgAction;
        this.context = composeContext;
        this.flagK = z2;
        this.flagL = z3;
        this.keyText = str;
        this.innerAction = twoArgAction;
        this.flagsOne = i;
        this.flagsTwo = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        O.m_2 composer = (O.m_2) obj;
        UserProfile userProfile = this.profile;
        List list = this.items;
        boolean z = this.enabled;
        M2.c_2 oneArgAction = this.onFirst;
        M2.c_2 oneArgAction2 = this.onSecond;
        M2.a_2 zeroArgAction = this.callback;
        a0.o composeContext = this.context;
        boolean z22 = this.flagK;
        boolean z3 = this.flagL;
        String str = this.keyText;
        M2.e_2 twoArgAction = this.innerAction;
        int i = this.flagsOne;
        // flagsOne gets bit 0 set before O.d_2.b0, so 8 becomes 9, while flagsTwo goes through
        // O.d_2.b0 unchanged. Both results are the last two arguments.
        NewChatScreen.NewChatContent(userProfile, list, z, oneArgAction, oneArgAction2, zeroArgAction, composeContext, z22, z3, str, twoArgAction, composer, O.d_2.b0(i | 1), O.d_2.b0(this.flagsTwo));
        return z2.p_2.a;
    }
}
