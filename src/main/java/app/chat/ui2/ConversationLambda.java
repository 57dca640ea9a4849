/*
 * Captures a conversation, a message, five callbacks, a list state and a flag word so that one
 * call to X.b_2.a can be replayed later: invoke receives a composer, cast to O.m_2, and an
 * Integer, and forwards every stored value plus that composer and the adjusted flags.
 */
package app.chat.ui2;

import win.sigao.app.data.ConversationSummary;
import win.sigao.app.data.ThreadMessage;

public final class ConversationLambda implements M2.e_2 {
    public final ConversationSummary conversation;
    public final int flags;
    public final a0.o listState;
    public final ThreadMessage message;
    public final M2.a_2 onFirstAction;
    public final M2.a_2 onFifthAction;
    public final M2.a_2 onFourthAction;
    public final M2.a_2 onSecondAction;
    public final M2.a_2 onThirdAction;

    public ConversationLambda(ConversationSummary conversationSummary, ThreadMessage threadMessage, M2.a_2 onFirstAction, M2.a_2 onSecondAction, M2.a_2 onThirdAction, M2.a_2 onFourthAction, M2.a_2 onFifthAction, a0.o listState, int i) {
        this.conversation = conversationSummary;
        this.message = threadMessage;
        this.onFirstAction = onFirstAction;
        this.onSecondAction = onSecondAction;
        this.onThirdAction = onThirdAction;
        this.onFourthAction = onFourthAction;
        this.onFifthAction = onFifthAction;
        this.listState = listState;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object composer, Object obj) {
        O.m_2 currentComposer = (O.m_2) composer;
        ((Integer) obj).getClass();
        // The passed Integer is only null-checked; the stored flags are used instead, with bit 0
        // forced on before O.d_2.b0, e.g. 6 becomes 7.
        int iUpdateChangedFlags = O.d_2.b0(this.flags | 1);
        ConversationSummary conversationSummary = this.conversation;
        M2.a_2 fifthAction = this.onFifthAction;
        a0.o state = this.listState;
        X.b_2.a(conversationSummary, this.message, this.onFirstAction, this.onSecondAction, this.onThirdAction, this.onFourthAction, fifthAction, state, currentComposer, iUpdateChangedFlags);
        return z2.p_2.a;
    }
}
