/*
 * Replays one ProfileScreenKt.tintedIcon call with a stored icon and two long values as a function
 * of a Composer and an int, ignoring the int.
 */
package app.chat.ui2;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TimedContentRenderer implements Function2 {
   public final long $timeout;
   public final int $changed;
   public final long $key;
   public final n0.e_2 icon;

   public TimedContentRenderer(n0.e_2 icon, long key, long timeout, int changed) {
      this.icon = icon;
      this.$key = key;
      this.$timeout = timeout;
      this.$changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).intValue();
      // Bit 0 of the stored flags is set before O.d_2.b0, so 6 becomes 7.
      int flags = O.d_2.b0(this.$changed | 1);
      ProfileScreenKt.tintedIcon(this.icon, this.$key, this.$timeout, composer, flags);
      return Unit.INSTANCE;
   }
}
