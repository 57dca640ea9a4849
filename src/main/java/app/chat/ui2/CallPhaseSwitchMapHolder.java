/*
 * Holds a table, filled once when the class loads, that turns a CallSessionPhase ordinal into
 * label 1 (RINGING_OUTGOING), 2 (RINGING_INCOMING), 3 (CONNECTED) or 4 (ENDED).
 */
package app.chat.ui2;

import win.sigao.app.data.CallSessionPhase;

// Maps CallSessionPhase ordinals to switch case labels.
public abstract class CallPhaseSwitchMapHolder {
   public static final int[] $SwitchMap$win$sigao$app$data$CallSessionPhase;

   static {
      // Sizing by values().length gives one slot per constant. A constant not named below, or one
      // missing at load time (the caught NoSuchFieldError), keeps label 0.
      int[] cases = new int[CallSessionPhase.values().length];
      try {
         cases[CallSessionPhase.RINGING_OUTGOING.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         cases[CallSessionPhase.RINGING_INCOMING.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         cases[CallSessionPhase.CONNECTED.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         cases[CallSessionPhase.ENDED.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$win$sigao$app$data$CallSessionPhase = cases;
   }
}
