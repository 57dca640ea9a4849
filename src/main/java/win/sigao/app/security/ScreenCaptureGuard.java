/*
 * Adapts a Function0 to Android's screen-capture callback and forwards each capture notification
 * through FlagSecureController.Api34ScreenCaptureBridge.invokeDetectedCallback.
 */
package win.sigao.app.security;

import android.app.Activity;

import kotlin.jvm.functions.Function0;

public final class ScreenCaptureGuard implements Activity.ScreenCaptureCallback {
     /**
      * Handed to the bridge on every capture notification, so it can run many times.
      */
     public final Function0 action;

     public ScreenCaptureGuard(Function0 action) {
         this.action = action;
     }

     @Override
     public final void onScreenCaptured() {
         FlagSecureController.Api34ScreenCaptureBridge.invokeDetectedCallback(action);
     }
}
