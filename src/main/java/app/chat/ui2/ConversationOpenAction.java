package app.chat.ui2;

import O.e0_2;
import win.sigao.app.data.ConversationSummary;

public final class ConversationOpenAction implements M2.a_2 {
   public final int branch;
   public final M2.c_2 onOpen;
   public final ConversationSummary summary;
   public final e0_2 state;

   public ConversationOpenAction(M2.c_2 onOpen, ConversationSummary summary, e0_2 state, int branch) {
      this.branch = branch;
      this.onOpen = onOpen;
      this.summary = summary;
      this.state = state;
   }

   /**
    * Every branch acts the same way. The thread opens first and state is cleared after, so onOpen
    * runs while state still holds its previous value.
    */
   @Override
   public final Object invoke() {
      Object unit;
      switch(this.branch) {
         case 0: {
            String threadId = this.summary.getThreadId();
            this.onOpen.invoke(threadId);
            this.state.setValue((Object)null);
            unit = z2.p_2.a;
            return unit;
         }
         case 1: {
            String threadId = this.summary.getThreadId();
            this.onOpen.invoke(threadId);
            this.state.setValue((Object)null);
            unit = z2.p_2.a;
            break;
         }
         default: {
            String threadId = this.summary.getThreadId();
            this.onOpen.invoke(threadId);
            this.state.setValue((Object)null);
            unit = z2.p_2.a;
         }
      }

      return unit;
   }
}
