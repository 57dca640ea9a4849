/*
 * Handles the sign-in submit in two modes chosen by isVerifying. Without it, the phone input is
 * normalized and sent to requestCode. With it, the code input is checked for length and sent to
 * verifyCode. signInErrorState is cleared on every press, and invalid input writes a message to
 * errorState instead of calling either function.
 */
package app.chat.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import win.sigao.app.security.PhTerritoryDeviceGate;

public final class PhoneNumberSubmitAction implements Function0<Unit> {
   public final MutableState errorState;
   public final Function1 requestCode;
   public final MutableState phoneInput;
   public final MutableState signInErrorState;
   public final boolean isVerifying;
   public final MutableState codeInput;
   public final Function1 verifyCode;

   public PhoneNumberSubmitAction(boolean isVerifying, Function1 requestCode, Function1 verifyCode, MutableState signInErrorState, MutableState phoneInput, MutableState errorState, MutableState codeInput) {
      this.isVerifying = isVerifying;
      this.requestCode = requestCode;
      this.verifyCode = verifyCode;
      this.signInErrorState = signInErrorState;
      this.phoneInput = phoneInput;
      this.errorState = errorState;
      this.codeInput = codeInput;
   }

   @Override
   public final Unit invoke() {
      this.signInErrorState.setValue(null);
      if(!this.isVerifying) {
         // normalizePhE164 returns null for input it cannot use, which shows the 10-digit message.
         // Otherwise requestCode gets the normalized string, not the text as typed.
         String normalized = PhTerritoryDeviceGate.Companion.normalizePhE164((String)this.phoneInput.getValue());
         if(normalized == null) {
            this.errorState.setValue("Enter a valid 10-digit Philippine mobile number.");
         } else {
            this.requestCode.invoke(normalized);
         }
      } else if(((String)this.codeInput.getValue()).length() != 6) {
         this.errorState.setValue("Enter the 6-digit confirmation code.");
      } else {
         String code = (String)this.codeInput.getValue();
         this.verifyCode.invoke(code);
      }

      return Unit.INSTANCE;
   }
}
