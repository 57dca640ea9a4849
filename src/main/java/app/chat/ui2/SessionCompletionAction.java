/*
 * Opens the photo picker restricted to images through the launcher given at construction. invoke
 * returns right after launch. The picked item, if any, goes to the callback the launcher was
 * registered with, not to this class.
 */
package app.chat.ui2;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.PickVisualMediaRequestKt;
import androidx.activity.result.contract.ActivityResultContracts;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Every branch value does the same thing: it builds a fresh image-only picker request on each
 * invoke, passes it to sink, then returns Unit.
 */
public final class SessionCompletionAction implements Function0<Unit> {
   public final int branch;
   public final ActivityResultLauncher<PickVisualMediaRequest> sink;

   public SessionCompletionAction(ActivityResultLauncher<PickVisualMediaRequest> sink, int branch) {
      this.branch = branch;
      this.sink = sink;
   }

   @Override
   public final Unit invoke() {
      switch (this.branch) {
         case 0: {
            // ImageOnly limits the picker to images, so videos are not offered.
            PickVisualMediaRequest request = PickVisualMediaRequestKt.PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE);
            this.sink.launch(request);
            return Unit.INSTANCE;
         }
         case 1: {
            PickVisualMediaRequest request = PickVisualMediaRequestKt.PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE);
            this.sink.launch(request);
            return Unit.INSTANCE;
         }
         default: {
            PickVisualMediaRequest request = PickVisualMediaRequestKt.PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE);
            this.sink.launch(request);
            return Unit.INSTANCE;
         }
      }
   }
}
