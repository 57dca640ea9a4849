/*
 * Click action for bottom navigation that reports a destination to the onToggle callback. The
 * constructor's argument order fixes the variant. Passing the callback first gives variant 1,
 * which forwards the stored destination unchanged. Passing the destination first gives variant 0,
 * which picks the opposite tab.
 */
package app.chat.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import win.sigao.app.data.BottomNavDestination;

public final class BottomNavToggleAction implements Function0<Unit> {
   public final int variant;
   public final Function1<BottomNavDestination, Unit> onToggle;
   public final BottomNavDestination $destination;

   public BottomNavToggleAction(Function1<BottomNavDestination, Unit> onToggle, BottomNavDestination destination) {
      this.variant = 1;
      this.onToggle = onToggle;
      this.$destination = destination;
   }

   public BottomNavToggleAction(BottomNavDestination destination, Function1<BottomNavDestination, Unit> onToggle) {
      this.variant = 0;
      this.$destination = destination;
      this.onToggle = onToggle;
   }

   @Override
   public final Unit invoke() {
      switch(this.variant) {
      // For example, a stored PROFILE sends INBOX. INBOX or any other destination sends PROFILE,
      // and so does null, since the == test fails for it.
      case 0:
         // switches between the profile tab and the inbox
         if(this.$destination == BottomNavDestination.PROFILE) {
            this.onToggle.invoke(BottomNavDestination.INBOX);
         } else {
            Function1<BottomNavDestination, Unit> callback = this.onToggle;
            callback.invoke(BottomNavDestination.PROFILE);
         }

         return Unit.INSTANCE;
      default:
         // No check happens here, so whatever destination was stored, null included, reaches the
         // callback.
         this.onToggle.invoke(this.$destination);
         return Unit.INSTANCE;
      }
   }
}
