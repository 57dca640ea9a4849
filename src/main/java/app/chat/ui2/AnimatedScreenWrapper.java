/*
 * Holds the arguments of one ChatThemeUi.viewOnceContent call so it can be replayed as a function
 * of a Composer and an int. invoke ignores that int and repeats the call with the stored
 * controller, state, duration, finish callback and content.
 */
package app.chat.ui2;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AnimatedScreenWrapper implements Function2 {
   public final int $changed;
   public final long durationMillis;
   public final PendingPhotoAttachment controller;
   public final Function0 onFinish;
   public final Function2 content;
   public final h0.r_2 state;

   public AnimatedScreenWrapper(PendingPhotoAttachment controller, h0.r_2 state, long durationMillis, Function0 onFinish, Function2 content, int changed) {
      this.controller = controller;
      this.state = state;
      this.durationMillis = durationMillis;
      this.onFinish = onFinish;
      this.content = content;
      this.$changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).intValue();
      // Bit 0 of the stored flags is set before they go through O.d_2.b0, so a stored 4 becomes 5;
      // the incoming int plays no part.
      int flags = O.d_2.b0(this.$changed | 1);
      ChatThemeUi.viewOnceContent(this.controller, this.state, this.durationMillis, this.onFinish, this.content, composer, flags);
      return Unit.INSTANCE;
   }
}
