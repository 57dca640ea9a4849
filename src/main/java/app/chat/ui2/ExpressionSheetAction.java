package app.chat.ui2;

import O.e0_2;
import t.u_2;
import win.sigao.app.data.ExpressionSheetTab;

public final class ExpressionSheetAction implements M2.a_2 {
   public final int branch;
   public final e0_2 tabState;
   public final e0_2 toggleState;

   public ExpressionSheetAction(e0_2 tabState, e0_2 toggleState, int branch) {
      this.branch = branch;
      this.tabState = tabState;
      this.toggleState = toggleState;
   }

   /**
    * Depending on branch, tabState gets a tab, a Boolean or null, and toggleState a Boolean or an
    * empty string. Readers must handle every type written.
    */
   @Override
   public final Object invoke() {
      Object unit = z2.p_2.a;
      e0_2 toggle = this.toggleState;
      e0_2 tabs = this.tabState;
      switch(this.branch) {
         case 0:
            tabs.setValue(ExpressionSheetTab.REACTIONS_3D);
            // Flipping needs toggleState to hold a non-null Boolean, or the cast or unboxing
            // throws.
            toggle.setValue(!(Boolean)((Boolean)toggle.getValue()).booleanValue());
            return unit;
         case 1:
            tabs.setValue(Boolean.FALSE);
            toggle.setValue(Boolean.TRUE);
            return unit;
         case 2:
            u_2 accentColor = ChatThemeUi.accentColor;
            tabs.setValue(Boolean.FALSE);
            toggle.setValue("");
            return unit;
         case 3:
            ExpressionSheetTab tab = ExpressionSheetTab.STICKERS;
            u_2 accentColors = ChatThemeUi.accentColor;
            tabs.setValue(tab);
            toggle.setValue(!(Boolean)((Boolean)toggle.getValue()).booleanValue());
            return unit;
         default:
            tabs.setValue((Object)null);
            toggle.setValue(Boolean.TRUE);
            return unit;
      }
   }
}
