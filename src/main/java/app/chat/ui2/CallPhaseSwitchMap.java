/*
 * Builds, once at class load, an int table indexed by CallSessionPhase ordinal: label 1 for
 * RINGING_OUTGOING, 2 for RINGING_INCOMING, 3 for CONNECTED and 4 for ENDED.
 */
package app.chat.ui2;

import win.sigao.app.data.CallSessionPhase;

// Maps CallSessionPhase ordinals to switch case labels.
public abstract class CallPhaseSwitchMap {
   public static final int[] $SwitchMap$win$sigao$app$data$CallSessionPhase;

   static {
      int[] cases = new int[CallSessionPhase.values().length];
      // Each write has its own try, so a constant that is absent at run time leaves its slot at 0
      // and the other slots still fill.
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
