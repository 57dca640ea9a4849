/*
 * Replays one of three composables with the same label, icon, fill colour, click callback and
 * flags. Variant 0 calls MessengerScreensKt.actionRow, variant 1 calls ChatThemeUi.IconLabel, and
 * any other variant calls ChatThemeUi.TintedLabel. The five-argument constructor, which takes the
 * label first, always gives variant 1; the other takes the variant explicitly.
 */
package app.chat.ui2;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import screens.MessengerScreensKt;

public final class ScreenContentRenderer implements Function2 {
   public final int variant;
   public final int $changed;
   /**
    * fillColor is a raw long handed to every target unchanged; no conversion happens here.
    */
   public final long fillColor;
   public final n0.e_2 icon;
   public final Function0 onClick;
   public final String label;

   public ScreenContentRenderer(String label, n0.e_2 icon, long fillColor, Function0 onClick, int changed) {
      this.variant = 1;
      this.label = label;
      this.icon = icon;
      this.fillColor = fillColor;
      this.onClick = onClick;
      this.$changed = changed;
   }

   public ScreenContentRenderer(n0.e_2 icon, String label, long fillColor, Function0 onClick, int changed, int variant) {
      this.variant = variant;
      this.icon = icon;
      this.label = label;
      this.fillColor = fillColor;
      this.onClick = onClick;
      this.$changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int variant = this.variant;
      String label;
      n0.e_2 icon;
      Composer composer;
      switch(variant) {
      case 0:
         composer = (Composer)composerArg;
         ((Integer)changedArg).intValue();
         // Each branch sets bit 0 of $changed before O.d_2.b0, so 4 becomes 5, and ignores the
         // incoming int.
         int rowFlags = O.d_2.b0(this.$changed | 1);
         icon = this.icon;
         label = this.label;
         // All three targets take the flags first, then colour, callback and Composer, then label
         // and icon, whichever constructor built the instance.
         MessengerScreensKt.actionRow(rowFlags, this.fillColor, this.onClick, composer, label, icon);
         return Unit.INSTANCE;
      case 1:
         composer = (Composer)composerArg;
         ((Integer)changedArg).intValue();
         int iconFlags = O.d_2.b0(this.$changed | 1);
         label = this.label;
         icon = this.icon;
         ChatThemeUi.IconLabel(iconFlags, this.fillColor, this.onClick, composer, label, icon);
         return Unit.INSTANCE;
      default:
         composer = (Composer)composerArg;
         ((Integer)changedArg).intValue();
         int tintFlags = O.d_2.b0(this.$changed | 1);
         icon = this.icon;
         label = this.label;
         ChatThemeUi.TintedLabel(tintFlags, this.fillColor, this.onClick, composer, label, icon);
         return Unit.INSTANCE;
      }
   }
}
