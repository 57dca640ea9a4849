package app.chat.ui2;

import O.e0_2;

public final class DismissAndRunAction implements M2.a_2 {
   public final int branch;
   public final M2.a_2 next;
   public final e0_2 state;

   public DismissAndRunAction(M2.a_2 next, e0_2 state, int branch) {
      this.branch = branch;
      this.next = next;
      this.state = state;
   }

   /**
    * The state is hidden before next runs, so next sees it dismissed, and a throw from next still
    * leaves it hidden. The default writes Boolean.FALSE directly instead of calling setShownState.
    */
   @Override
   public final Object invoke() {
      switch(this.branch) {
         case 0:
            ChatThemeUi.setShownState(this.state, false);
            this.next.invoke();
            return z2.p_2.a;
         case 1:
            ChatThemeUi.setShownState(this.state, false);
            this.next.invoke();
            return z2.p_2.a;
         case 2:
            ChatThemeUi.setShownState(this.state, false);
            this.next.invoke();
            return z2.p_2.a;
         case 3:
            ChatThemeUi.setShownState(this.state, false);
            this.next.invoke();
            return z2.p_2.a;
         default:
            this.state.setValue(Boolean.FALSE);
            this.next.invoke();
            return z2.p_2.a;
      }
   }
}
