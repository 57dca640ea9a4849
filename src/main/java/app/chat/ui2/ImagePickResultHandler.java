package app.chat.ui2;

import android.content.Context;
import android.net.Uri;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

/**
 * Picker callback. Variant 0 builds a UriImportTask and any other variant builds a UriAttachTask.
 * Both tasks share one status state and go to V2.F_2.w on the captured scope.
 */
public final class ImagePickResultHandler implements Function1 {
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
   public final Object invoke(Object result) {
      int variant = this.variant;
      // The result must be a Uri or null, or the cast throws.
      Uri uri = (Uri)result;
      switch(variant) {
      case 0:
         // a null Uri means the picker was cancelled
         if(uri != null) {
            UriImportTask importTask = new UriImportTask(this.$context, uri, this.status, null);
            V2.F_2.w(this.$scope, null, null, importTask, 3);
         }

         return Unit.INSTANCE;
      default:
         if(uri != null) {
            UriAttachTask attachTask = new UriAttachTask(this.$context, uri, this.status, null);
            V2.F_2.w(this.$scope, null, null, attachTask, 3);
         }

         return Unit.INSTANCE;
      }
   }
}
