/*
 * Sets a pair of Compose states for an expression sheet, with branch deciding the values. Branches
 * 0 and 3 select the REACTIONS_3D or STICKERS tab and flip toggleState. Branches 1, 2 and the
 * default write a fixed value to each state.
 */
package app.chat.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import win.sigao.app.data.ExpressionSheetTab;

public final class ExpressionSheetAction implements Function0<Unit> {
   public final int branch;
   public final MutableState tabState;
   public final MutableState toggleState;

   public ExpressionSheetAction(MutableState tabState, MutableState toggleState, int branch) {
      this.branch = branch;
      this.tabState = tabState;
      this.toggleState = toggleState;
   }

   @Override
   public final Unit invoke() {
      Unit unit = Unit.INSTANCE;
      MutableState toggle = this.toggleState;
      MutableState tabs = this.tabState;
      switch(this.branch) {
         case 0:
            tabs.setValue(ExpressionSheetTab.REACTIONS_3D);
            // Flipping unboxes the current value, so toggleState must hold a non-null Boolean here
            // and in branch 3; for example, true becomes false.
            toggle.setValue(!((Boolean) toggle.getValue()));
            return unit;
         case 1:
            // Branches 1 and 2 store Boolean.FALSE in tabState and the default stores null, so the
            // value held there is not always an ExpressionSheetTab.
            tabs.setValue(Boolean.FALSE);
            toggle.setValue(Boolean.TRUE);
            return unit;
         case 2:
            tabs.setValue(Boolean.FALSE);
            toggle.setValue("");
            return unit;
         case 3:
            ExpressionSheetTab tab = ExpressionSheetTab.STICKERS;
            tabs.setValue(tab);
            toggle.setValue(!((Boolean) toggle.getValue()));
            return unit;
         default:
            tabs.setValue(null);
            toggle.setValue(Boolean.TRUE);
            return unit;
      }
   }
}
