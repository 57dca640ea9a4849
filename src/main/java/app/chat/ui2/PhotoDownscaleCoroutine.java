/*
 * Coroutine body that fetches the bytes of one photo through a caller-supplied loader, keyed by
 * the photo's media id. It decodes them with PortraitWidgets.decodeSampledBitmap and 1920. create
 * copies the loader and photo into a new instance for each run, and invoke creates one and starts
 * it with Unit. The decoded result is the value the coroutine returns.
 */
package app.chat.ui2;

import app.render.PortraitWidgets;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import screens.MessengerScreensKt;
import win.sigao.app.data.MessageContent;

public final class PhotoDownscaleCoroutine extends SuspendLambda implements Function2 {
   public final MessageContent.Photo photo;
   public final Function1 loadBytes;

   public PhotoDownscaleCoroutine(Function1 loadBytes, MessageContent.Photo photo, Continuation completion) {
      super(2, completion);
      this.loadBytes = loadBytes;
      this.photo = photo;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new PhotoDownscaleCoroutine(this.loadBytes, this.photo, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((PhotoDownscaleCoroutine)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      MessengerScreensKt.throwOnFailure(result);
      Function1 loader = this.loadBytes;
      String mediaId = this.photo.getMediaId();
      // The loader's result is cast to byte[], so a loader that returns another type throws
      // ClassCastException here.
      return PortraitWidgets.decodeSampledBitmap((byte[])loader.invoke(mediaId), 1920);
   }
}
