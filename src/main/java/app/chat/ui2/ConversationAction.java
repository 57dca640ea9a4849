/*
 * Binds a ConversationSummary to a one-argument function. Branches 0, 1 and 2 pass the summary's
 * thread id, while default, taken for any other number such as 3 or -1, passes the whole summary.
 * So the same callback receives a String or a ConversationSummary depending on the number chosen
 * at construction.
 */
package app.chat.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import win.sigao.app.data.ConversationSummary;

public final class ConversationAction implements Function0 {
    public final int switching_field;
    public final Function1 callback;
    public final ConversationSummary summary;

    public ConversationAction(Function1 oneArgAction, ConversationSummary conversationSummary, int i) {
        this.switching_field = i;
        this.callback = oneArgAction;
        this.summary = conversationSummary;
    }

    @Override
    public final Object invoke() {
        // For example, switching_field 2 sends getThreadId(), while 3 sends the summary object
        // itself.
        switch (switching_field) {
            case 0:
                {
                    String threadId = this.summary.getThreadId();
                    this.callback.invoke(threadId);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    String threadId2 = this.summary.getThreadId();
                    this.callback.invoke(threadId2);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    String threadId3 = this.summary.getThreadId();
                    this.callback.invoke(threadId3);
                    return Unit.INSTANCE;
                }
            default:
                {
                    ConversationSummary conversationSummary4 = this.summary;
                    // This branch passes the summary itself, not its id.
                    this.callback.invoke(conversationSummary4);
                    return Unit.INSTANCE;
                }
        }
    }
}
