/*
 * Replays one ProfileScreenKt.linkRow call with a stored title and confirm callback as a function
 * of a Composer and an int, ignoring that int.
 */
package app.chat.ui2;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DialogContentRenderer implements Function2 {
   public final String $title;
   public final int $changed;
   public final Function0 onConfirm;

   public DialogContentRenderer(String title, Function0 onConfirm, int changed) {
      this.$title = title;
      this.onConfirm = onConfirm;
      this.$changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).intValue();
      // The stored flags get bit 0 set before O.d_2.b0, so 2 becomes 3.
      int flags = O.d_2.b0(this.$changed | 1);
      ProfileScreenKt.linkRow(this.$title, this.onConfirm, composer, flags);
      return Unit.INSTANCE;
   }
}
