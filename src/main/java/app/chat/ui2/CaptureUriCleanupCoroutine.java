/*
 * Coroutine body that hands one capture Uri and its Context to
 * SigaoMediaCipher.cleanupCaptureUriIfLocal, with no suspension point. create copies the context
 * and Uri into a fresh instance for each run. invoke builds that instance and starts it with Unit.
 */
package app.chat.ui2;

import android.content.Context;
import android.net.Uri;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import screens.MessengerScreensKt;
import win.sigao.app.data.SigaoMediaCipher;

public final class CaptureUriCleanupCoroutine extends SuspendLambda implements Function2 {
   public final Context $context;
   public final Uri uri;

   public CaptureUriCleanupCoroutine(Context context, Uri uri, Continuation completion) {
      super(2, completion);
      this.$context = context;
      this.uri = uri;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new CaptureUriCleanupCoroutine(this.$context, this.uri, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((CaptureUriCleanupCoroutine)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // The result goes through MessengerScreensKt.throwOnFailure before the cleanup call. The
      // body returns Unit directly and never returns the COROUTINE_SUSPENDED marker it fetches.
      MessengerScreensKt.throwOnFailure(result);
      SigaoMediaCipher.INSTANCE.cleanupCaptureUriIfLocal(this.$context, this.uri);
      return Unit.INSTANCE;
   }
}
