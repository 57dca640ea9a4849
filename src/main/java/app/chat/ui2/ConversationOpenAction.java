/*
 * Opens a conversation: invoke passes the summary's thread id to onOpen, then sets state to null.
 * The three cases do the same steps, so every branch value gives the same result. Case 0 returns
 * early while the others leave the switch, which does not change the outcome.
 */
package app.chat.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;
import win.sigao.app.data.ConversationSummary;

public final class ConversationOpenAction implements Function0 {
   public final int branch;
   public final Function1 onOpen;
   public final ConversationSummary summary;
   public final MutableState state;

   public ConversationOpenAction(Function1 onOpen, ConversationSummary summary, MutableState state, int branch) {
      this.branch = branch;
      this.onOpen = onOpen;
      this.summary = summary;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      Object unit;
      switch(this.branch) {
         case 0: {
            String threadId = this.summary.getThreadId();
            // onOpen runs before state is cleared, so if onOpen throws, state keeps its value.
            this.onOpen.invoke(threadId);
            this.state.setValue(null);
            unit = Unit.INSTANCE;
            return unit;
         }
         case 1: {
            String threadId = this.summary.getThreadId();
            this.onOpen.invoke(threadId);
            this.state.setValue(null);
            unit = Unit.INSTANCE;
            break;
         }
         default: {
            String threadId = this.summary.getThreadId();
            this.onOpen.invoke(threadId);
            this.state.setValue(null);
            unit = Unit.INSTANCE;
         }
      }

      return unit;
   }
}
