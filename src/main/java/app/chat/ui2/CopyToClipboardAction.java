package app.chat.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CopyToClipboardAction implements Function0 {
   public final int variant;
   public final MutableState copied;
   public final String title;
   public final z0.f0_2 clipboard;

   public CopyToClipboardAction(z0.f0_2 clipboard, String title, MutableState copied, int variant) {
      this.variant = variant;
      this.clipboard = clipboard;
      this.title = title;
      this.copied = copied;
   }

   /**
    * The three-argument form always yields variant 1.
    */
   public CopyToClipboardAction(String title, z0.f0_2 clipboard, MutableState copied) {
      this.variant = 1;
      this.title = title;
      this.clipboard = clipboard;
      this.copied = copied;
   }

   @Override
   public final Object invoke() {
      switch(this.variant) {
      case 0: {
         // Variants 0, 2, 3 and any other value except 1 do the same thing: copy the title and set
         // copied to Boolean.TRUE. The clipboard must be a z0.h_2, or the cast throws.
         H0.f_2 text = new H0.f_2(6, this.title, null);
         ((z0.h_2)this.clipboard).a(text);
         Boolean copiedValue = Boolean.TRUE;
         this.copied.setValue(copiedValue);
         return Unit.INSTANCE;
      }
      case 1: {
         String title = this.title;
         // Variant 1 copies nothing when U2.f_2.A0 is true for the title. It stores a String
         // message rather than a Boolean, so readers of copied must handle either type.
         if(!U2.f_2.A0(title)) {
            H0.f_2 text = new H0.f_2(6, title, null);
            ((z0.h_2)this.clipboard).a(text);
            this.copied.setValue("Safety number copied");
         }

         return Unit.INSTANCE;
      }
      case 2: {
         H0.f_2 text = new H0.f_2(6, this.title, null);
         ((z0.h_2)this.clipboard).a(text);
         this.copied.setValue(Boolean.TRUE);
         return Unit.INSTANCE;
      }
      case 3: {
         H0.f_2 text = new H0.f_2(6, this.title, null);
         ((z0.h_2)this.clipboard).a(text);
         this.copied.setValue(Boolean.TRUE);
         return Unit.INSTANCE;
      }
      default: {
         H0.f_2 text = new H0.f_2(6, this.title, null);
         ((z0.h_2)this.clipboard).a(text);
         this.copied.setValue(Boolean.TRUE);
         return Unit.INSTANCE;
      }
      }
   }
}
