/*
 * Click action that puts a title string on a ClipboardManager and then records the copy in a
 * MutableState. The four-argument constructor takes any variant, while the three-argument one,
 * which takes the title first, always makes variant 1. The variant decides whether blank titles
 * are skipped and what value is recorded.
 */
package app.chat.ui2;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.ClipboardManager;
import androidx.compose.ui.text.AnnotatedString;
import java.util.Collections;
import kotlin.text.StringsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CopyToClipboardAction implements Function0 {
   public final int variant;
   public final MutableState copied;
   public final String title;
   public final ClipboardManager clipboard;

   public CopyToClipboardAction(ClipboardManager clipboard, String title, MutableState copied, int variant) {
      this.variant = variant;
      this.clipboard = clipboard;
      this.title = title;
      this.copied = copied;
   }

   public CopyToClipboardAction(String title, ClipboardManager clipboard, MutableState copied) {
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
         // copied to Boolean.TRUE.
         AnnotatedString text = new AnnotatedString(this.title, Collections.emptyList(), Collections.emptyList());
         // setText gets a fresh AnnotatedString built with two empty lists, so only the plain
         // title is copied. An empty title is still copied in this variant, since nothing checks
         // it.
         this.clipboard.setText(text);
         Boolean copiedValue = Boolean.TRUE;
         this.copied.setValue(copiedValue);
         return Unit.INSTANCE;
      }
      case 1: {
         // StringsKt.isBlank counts empty and whitespace-only titles as blank, so "" or "   "
         // leaves both the clipboard and copied untouched.
         String title = this.title;
         // Variant 1 copies nothing when the title is blank. It stores a String
         // message rather than a Boolean, so readers of copied must handle either type.
         if(!StringsKt.isBlank(title)) {
            AnnotatedString text = new AnnotatedString(title, Collections.emptyList(), Collections.emptyList());
            this.clipboard.setText(text);
            this.copied.setValue("Safety number copied");
         }

         return Unit.INSTANCE;
      }
      case 2: {
         AnnotatedString text = new AnnotatedString(this.title, Collections.emptyList(), Collections.emptyList());
         this.clipboard.setText(text);
         // Branches 2 and 3 and the default repeat branch 0 exactly, so changing one does not
         // change the others.
         this.copied.setValue(Boolean.TRUE);
         return Unit.INSTANCE;
      }
      case 3: {
         AnnotatedString text = new AnnotatedString(this.title, Collections.emptyList(), Collections.emptyList());
         this.clipboard.setText(text);
         this.copied.setValue(Boolean.TRUE);
         return Unit.INSTANCE;
      }
      default: {
         AnnotatedString text = new AnnotatedString(this.title, Collections.emptyList(), Collections.emptyList());
         this.clipboard.setText(text);
         this.copied.setValue(Boolean.TRUE);
         return Unit.INSTANCE;
      }
      }
   }
}
