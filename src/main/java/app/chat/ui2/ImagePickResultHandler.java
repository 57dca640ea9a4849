package app.chat.ui2;

import android.content.Context;
import android.net.Uri;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * Picker callback. Variant 0 (the gallery) loads the photo through loadPhotoAttachment and any
 * other variant (the camera) through ImageBytesLoader. Both share one status state and are
 * launched on the captured scope.
 */
public final class ImagePickResultHandler implements Function1<Uri, Unit> {
   public final int variant;
   public final Context $context;
   public final CoroutineScope $scope;
   public final MutableState status;

   public ImagePickResultHandler(CoroutineScope scope, Context context, MutableState status, int variant) {
      this.variant = variant;
      this.$scope = scope;
      this.$context = context;
      this.status = status;
   }

   @Override
   public final Unit invoke(Uri result) {
      int variant = this.variant;
      // The result must be a Uri or null, or the cast throws.
      Uri uri = result;
      switch(variant) {
      case 0:
         // a null Uri means the picker was cancelled
         if(uri != null) {
            BuildersKt.launch(this.$scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                  (scope, continuation) -> PhotoAttachmentLoaderKt.loadPhotoAttachment(this.$context, uri, this.status, continuation));
         }

         return Unit.INSTANCE;
      default:
         if(uri != null) {
            ImageBytesLoader attachTask = new ImageBytesLoader(this.$context, uri, this.status);
            BuildersKt.launch(this.$scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> attachTask.load(continuation));
         }

         return Unit.INSTANCE;
      }
   }
}
