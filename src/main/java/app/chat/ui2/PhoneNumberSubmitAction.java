package app.chat.ui2;

import O.e0_2;
import win.sigao.app.security.PhTerritoryDeviceGate;

public final class PhoneNumberSubmitAction implements M2.a_2 {
   public final e0_2 errorState;
   public final M2.c_2 requestCode;
   public final e0_2 phoneInput;
   public final e0_2 phoneState;
   public final boolean isVerifying;
   public final e0_2 codeInput;
   public final M2.c_2 verifyCode;

   public PhoneNumberSubmitAction(boolean isVerifying, M2.c_2 requestCode, M2.c_2 verifyCode, e0_2 phoneState, e0_2 phoneInput, e0_2 errorState, e0_2 codeInput) {
      this.isVerifying = isVerifying;
      this.requestCode = requestCode;
      this.verifyCode = verifyCode;
      this.phoneState = phoneState;
      this.phoneInput = phoneInput;
      this.errorState = errorState;
      this.codeInput = codeInput;
   }

   @Override
   public final Object invoke() {
      // Cleared on every submit, before any check, so a failed check also leaves it null.
      this.phoneState.setValue((Object)null);
      if(!this.isVerifying) {
         String normalized = PhTerritoryDeviceGate.Companion.normalizePhE164((String)this.phoneInput.getValue());
         // A null result means the input was rejected, and requestCode does not run.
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

      return z2.p_2.a;
   }
}
