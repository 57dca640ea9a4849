/*
 * Zero-argument action that writes to one boolean MutableState, with variant choosing the write.
 * Variants 0 and 2 set true, and 3, 4 and 7 set false. Variants 5 and 6 flip the value as read
 * through ChatThemeUi.flagState, and 1 and any value outside 0 to 7 flip the value read directly.
 */
package app.chat.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BooleanStateAction implements Function0 {
   // selects which of the lambda bodies below runs
   public final int variant;
   public final MutableState state;

   public BooleanStateAction(MutableState state, int variant) {
      this.variant = variant;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      // The variant field is final, so one instance performs the same write on every call.
      switch(this.variant) {
      case 0: {
         MutableState target = this.state;
         target.setValue(true);
         return Unit.INSTANCE;
      }
      case 1: {
         MutableState target = this.state;
         // The flip casts the stored value to Boolean and unboxes it, so the state must hold a
         // non-null Boolean or this line throws.
         target.setValue(!(Boolean)target.getValue());
         return Unit.INSTANCE;
      }
      case 2: {
         MutableState target = this.state;
         target.setValue(true);
         return Unit.INSTANCE;
      }
      case 3: {
         MutableState target = this.state;
         target.setValue(false);
         return Unit.INSTANCE;
      }
      case 4: {
         MutableState target = this.state;
         target.setValue(false);
         return Unit.INSTANCE;
      }
      case 5: {
         MutableState target = this.state;
         // The current value is read through ChatThemeUi.flagState rather than a direct
         // cast.
         target.setValue(!ChatThemeUi.flagState(target));
         return Unit.INSTANCE;
      }
      case 6: {
         MutableState target = this.state;
         target.setValue(!ChatThemeUi.flagState(target));
         return Unit.INSTANCE;
      }
      case 7:
         this.state.setValue(false);
         return Unit.INSTANCE;
      default: {
         MutableState target = this.state;
         target.setValue(!(Boolean)target.getValue());
         return Unit.INSTANCE;
      }
      }
   }
}
