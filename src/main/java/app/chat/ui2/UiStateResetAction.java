package app.chat.ui2;

import O.e0_2;

public final class UiStateResetAction implements M2.a_2 {
   public final int branch;
   public final e0_2 state;

   public UiStateResetAction(e0_2 state, int branch) {
      this.branch = branch;
      this.state = state;
   }

   /**
    * branch selects one fixed write to the shared state. Values 0 to 28 have cases; any other
    * value, negative ones included, takes the default. Branches write a Boolean, null or an empty
    * string, so each branch must be paired with a state of matching type.
    */
   @Override
   public final Object invoke() {
      Object unit = z2.p_2.a;
      e0_2 state = this.state;
      switch(this.branch) {
         case 0:
            X.b_2.d(state, false);
            return unit;
         case 1:
            // The toggle branches (1, 17 to 19, 26 and 27) need state to hold a non-null Boolean,
            // or the cast or unboxing throws.
            state.setValue(!(Boolean)state.getValue());
            return unit;
         case 2:
            state.setValue(Boolean.FALSE);
            return unit;
         case 3:
            state.setValue((Object)null);
            return unit;
         case 4:
            state.setValue("");
            return unit;
         case 5:
            ChatThemeUi.setShownState(state, true);
            return unit;
         case 6:
            state.setValue((Object)null);
            return unit;
         case 7:
            state.setValue((Object)null);
            return unit;
         case 8:
            state.setValue((Object)null);
            return unit;
         case 9:
            state.setValue((Object)null);
            return unit;
         case 10:
            state.setValue((Object)null);
            return unit;
         case 11:
            ChatThemeUi.setShownState(state, false);
            return unit;
         case 12:
            ChatThemeUi.setShownState(state, false);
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
            // Branch 16, branch 28 and the default read through a helper and write the inverse as
            // a boxed Boolean.
            state.setValue(Boolean.valueOf(!ChatThemeUi.readViewOnceFlag(state)));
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
            ChatThemeUi.setShownState(state, true);
            return unit;
         case 21:
            ChatThemeUi.setShownState(state, true);
            return unit;
         case 22:
            t.u_2 accentColor = ChatThemeUi.accentColor;
            state.setValue((Object)null);
            return unit;
         case 23:
            ChatThemeUi.setFlagState(state, true);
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
            state.setValue(Boolean.valueOf(!ProfileScreenKt.isEditing(state)));
            return unit;
         default:
            state.setValue(Boolean.valueOf(!ProfileScreenKt.isActive(state)));
            return unit;
      }
   }
}
