/*
 * Writes a ConversationSummary into a MutableState when invoked. The int chooses between case 0
 * and default, but both store the same summary into the same state and return Unit.INSTANCE, so
 * the number has no effect on the outcome.
 */
package app.chat.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import win.sigao.app.data.ConversationSummary;

public final class ConversationSetValueAction implements Function0 {
    public final int switching_field;
    public final ConversationSummary summary;
    public final MutableState state;

    /**
     * Order is summary, state, then branch number, unlike ConversationAction, which takes the
     * callback first.
     */
    public ConversationSetValueAction(ConversationSummary conversationSummary, MutableState mutableState, int i) {
        this.switching_field = i;
        this.summary = conversationSummary;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (switching_field) {
            case 0:
                {
                    ConversationSummary conversationSummary = this.summary;
                    MutableState mutableState = this.state;
                    mutableState.setValue(conversationSummary);
                    return Unit.INSTANCE;
                }
            default:
                {
                    ConversationSummary conversationSummary2 = this.summary;
                    MutableState mutableState2 = this.state;
                    mutableState2.setValue(conversationSummary2);
                    return Unit.INSTANCE;
                }
        }
    }
}
