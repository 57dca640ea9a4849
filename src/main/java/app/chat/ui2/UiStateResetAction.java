/*
 * Writes one fixed change to a single Compose state, chosen by branch from 29 numbered cases plus
 * a default. The cases fall into groups: writing null, an empty string, TRUE or FALSE; flipping
 * the current Boolean; calling a ChatThemeUi helper with true or false; or negating a value read
 * through a ChatThemeUi helper. Many branch numbers do the same thing, and the type the state must
 * hold depends on the branch.
 */
package app.chat.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UiStateResetAction implements Function0<Unit> {
   public final int branch;
   public final MutableState state;

   public UiStateResetAction(MutableState state, int branch) {
      this.branch = branch;
      this.state = state;
   }

   @Override
   public final Unit invoke() {
      Unit unit = Unit.INSTANCE;
      MutableState state = this.state;
      switch(this.branch) {
         case 0:
            // Branches 0, 11 and 12 call samplerMutableState with false; branches 5, 20 and 21
            // call it with true.
            ChatThemeUi.samplerMutableState(state, false);
            return unit;
         case 1:
            // Flipping casts and unboxes the current value, so for branches 1, 17, 18, 19, 26 and
            // 27 the state must hold a non-null Boolean; for example, false becomes true.
            state.setValue(!(Boolean)state.getValue());
            return unit;
         case 2:
            // FALSE is written by branches 2, 14 and 15, and TRUE by 13 and 25.
            state.setValue(Boolean.FALSE);
            return unit;
         case 3:
            // null is written by branches 3, 6 to 10 and 22; an empty string by 4 and 24.
            state.setValue(null);
            return unit;
         case 4:
            state.setValue("");
            return unit;
         case 5:
            ChatThemeUi.samplerMutableState(state, true);
            return unit;
         case 6:
            state.setValue(null);
            return unit;
         case 7:
            state.setValue(null);
            return unit;
         case 8:
            state.setValue(null);
            return unit;
         case 9:
            state.setValue(null);
            return unit;
         case 10:
            state.setValue(null);
            return unit;
         case 11:
            ChatThemeUi.samplerMutableState(state, false);
            return unit;
         case 12:
            ChatThemeUi.samplerMutableState(state, false);
            return unit;
         case 13:
            state.setValue(Boolean.TRUE);
            return unit;
         case 14:
            state.setValue(Boolean.FALSE);
            return unit;
         case 15:
            state.setValue(Boolean.FALSE);
            return unit;
         case 16:
            // Branches 16, 28 and the default read through isViewOnce, flagState or
            // optionFlagState, negate the result and store it as a Boolean.
            state.setValue(Boolean.valueOf(!ChatThemeUi.isViewOnce(state)));
            return unit;
         case 17:
            state.setValue(!(Boolean)state.getValue());
            return unit;
         case 18:
            state.setValue(!(Boolean)state.getValue());
            return unit;
         case 19:
            state.setValue(!(Boolean)state.getValue());
            return unit;
         case 20:
            ChatThemeUi.samplerMutableState(state, true);
            return unit;
         case 21:
            ChatThemeUi.samplerMutableState(state, true);
            return unit;
         case 22:
            state.setValue(null);
            return unit;
         case 23:
            // Branch 23 is the only one that uses ITEMSMutableState.
            ChatThemeUi.ITEMSMutableState(state, true);
            return unit;
         case 24:
            state.setValue("");
            return unit;
         case 25:
            state.setValue(Boolean.TRUE);
            return unit;
         case 26:
            state.setValue(!(Boolean)state.getValue());
            return unit;
         case 27:
            state.setValue(!(Boolean)state.getValue());
            return unit;
         case 28:
            state.setValue(Boolean.valueOf(!ChatThemeUi.flagState(state)));
            return unit;
         // Any branch above 28 or below 0 lands here.
         default:
            state.setValue(Boolean.valueOf(!ChatThemeUi.optionFlagState(state)));
            return unit;
      }
   }
}
