package app.chat.ui2;

import win.sigao.app.data.ConversationSummary;

/**
 * Stores the summary into the state. Every value of switching_field does the same thing.
 */
public final class ConversationSetValueAction implements M2.a_2 {
    public final int switching_field;
    public final ConversationSummary summary;
    public final O.e0_2 state;

    public ConversationSetValueAction(ConversationSummary conversationSummary, O.e0_2 mutableState, int i) {
        this.switching_field = i;
        this.summary = conversationSummary;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        // Case 0 and the default are identical, so the selector never changes the result.
        switch (switching_field) {
            case 0:
                {
                    ConversationSummary conversationSummary = this.summary;
                    O.e0_2 mutableState = this.state;
                    mutableState.setValue(conversationSummary);
                    return z2.p_2.a;
                }
            default:
                {
                    ConversationSummary conversationSummary2 = this.summary;
                    O.e0_2 mutableState2 = this.state;
                    mutableState2.setValue(conversationSummary2);
                    return z2.p_2.a;
                }
        }
    }
}
