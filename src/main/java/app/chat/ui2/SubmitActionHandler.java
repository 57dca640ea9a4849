/*
 * Submit-and-reset action over two text states and one boolean state that reports through a
 * two-argument callback. Variant 0 empties onSubmit and name and reports an empty text with null.
 * It then passes the boolean state with false to ChatThemeUi.samplerMutableState. Any other
 * variant reports the current onSubmit and name values and sets the boolean to false.
 */
package app.chat.ui2;

import kotlin.text.StringsKt;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SubmitActionHandler implements Function0 {
   public final int variant;
   public final MutableState body;
   public final MutableState name;
   public final MutableState onSubmit;
   public final Function2 $body;

   public SubmitActionHandler(Function2 action, MutableState onSubmit, MutableState name, MutableState body, int variant) {
      this.variant = variant;
      this.$body = action;
      this.onSubmit = onSubmit;
      this.name = name;
      this.body = body;
   }

   @Override
   public final Object invoke() {
      switch(this.variant) {
      case 0:
         MutableState submitted = this.onSubmit;
         submitted.setValue("");
         MutableState named = this.name;
         named.setValue("");
         Function2 action = this.$body;
         // The callback gets "" as its first argument but null, not "", as its second. That
         // matches the way the other branch sends a blank name.
         action.invoke("", null);
         ChatThemeUi.samplerMutableState(this.body, false);
         return Unit.INSTANCE;
      default:
         // Both texts are read before the flag changes. A blank name is sent
         // as null.
         String submitText = (String)this.onSubmit.getValue();
         String nameText = (String)this.name.getValue();
         if(StringsKt.isBlank(nameText)) {
            nameText = null;
         }

         Function2 callback = this.$body;
         callback.invoke(submitText, nameText);
         this.body.setValue(false);
         return Unit.INSTANCE;
      }
   }
}
