/*
 * Captures the arguments of one ProfileScreenKt.labeledField call, including its flag and defaults
 * ints, so the call can be replayed as a function of a Composer and an int.
 */
package app.chat.ui2;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeEventBinding implements Function2 {
   public final String title;
   public final String value;
   public final int $changed;
   public final int $default;
   public final Function1 onValueChange;
   public final String body;
   public final String icon;

   public ComposeEventBinding(String title, String value, Function1 onValueChange, String body, String icon, int changed, int defaults) {
      this.title = title;
      this.value = value;
      this.onValueChange = onValueChange;
      this.body = body;
      this.icon = icon;
      this.$changed = changed;
      this.$default = defaults;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).intValue();
      // Only the changed flags get bit 0 set and go through O.d_2.b0; the defaults mask is passed
      // on unchanged, and the incoming int is ignored.
      int flags = O.d_2.b0(this.$changed | 1);
      String title = this.title;
      String body = this.body;
      String icon = this.icon;
      int defaults = this.$default;
      ProfileScreenKt.labeledField(title, this.value, this.onValueChange, body, icon, composer, flags, defaults);
      return Unit.INSTANCE;
   }
}
