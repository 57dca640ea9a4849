package app.chat.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class DismissAndRunAction implements Function0 {
   public final int branch;
   public final Function0 next;
   public final MutableState state;

   public DismissAndRunAction(Function0 next, MutableState state, int branch) {
      this.branch = branch;
      this.next = next;
      this.state = state;
   }

   /**
    * The state is hidden before next runs, so next sees it dismissed, and a throw from next still
    * leaves it hidden. The default writes Boolean.FALSE directly instead of calling samplerMutableState.
    */
   @Override
   public final Object invoke() {
      switch(this.branch) {
         case 0:
            ChatThemeUi.samplerMutableState(this.state, false);
            this.next.invoke();
            return Unit.INSTANCE;
         case 1:
            ChatThemeUi.samplerMutableState(this.state, false);
            this.next.invoke();
            return Unit.INSTANCE;
         case 2:
            ChatThemeUi.samplerMutableState(this.state, false);
            this.next.invoke();
            return Unit.INSTANCE;
         case 3:
            ChatThemeUi.samplerMutableState(this.state, false);
            this.next.invoke();
            return Unit.INSTANCE;
         default:
            this.state.setValue(Boolean.FALSE);
            this.next.invoke();
            return Unit.INSTANCE;
      }
   }
}
