/*
 * Runs one of three tap handlers chosen by branch: opening a conversation, starting a camera
 * capture or starting a voice recording. The conversation branch picks one of two callbacks from
 * the unread flag. The camera and recording branches check their permission first. If it is not
 * granted, that call only launches the permission request.
 */
package app.chat.ui2;

import android.content.Context;
import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;
import androidx.compose.runtime.MutableState;
import androidx.core.content.ContextCompat;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import win.sigao.app.data.ConversationSummary;
import win.sigao.app.data.SigaoMediaCipher;
import win.sigao.app.data.SigaoVoiceRecorder;

/**
 * Field meaning depends on branch. Branch 0 expects a ConversationSummary and two Function1
 * callbacks, branch 1 a Context and two launchers (permission, then capture), and the default a
 * Context, a SigaoVoiceRecorder and the permission launcher.
 */
public final class PermissionRequestAction implements Function0<Unit> {
   public final int branch;
   public final Object context;
   public final Object recorder;
   public final Object onDenied;
   public final MutableState state;

   public PermissionRequestAction(Object context, Object recorder, Object onDenied, MutableState state, int branch) {
      this.branch = branch;
      this.context = context;
      this.recorder = recorder;
      this.onDenied = onDenied;
      this.state = state;
   }

   @Override
   public final Unit invoke() {
      Unit unit;
      switch(this.branch) {
         case 0:
            ConversationSummary summary = (ConversationSummary)this.context;
            // Unread conversations go to the callback in recorder and the rest to the one in
            // onDenied. state is cleared to null in both cases, after the callback.
            if(summary.isUnread()) {
               String unreadThreadId = summary.getThreadId();
               ((Function1)this.recorder).invoke(unreadThreadId);
            } else {
               String threadId = summary.getThreadId();
               ((Function1)this.onDenied).invoke(threadId);
            }

            this.state.setValue(null);
            unit = Unit.INSTANCE;
            return unit;
         case 1:
            Context context = (Context)this.context;
            // A result of 0 is PackageManager.PERMISSION_GRANTED.
            if(ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == 0) {
               Pair capture = SigaoMediaCipher.INSTANCE.createCameraCaptureUri(context);
               // A null pair from createCameraCaptureUri ends the branch with no state change and
               // no launch.
               if(capture != null) {
                  Uri uri = (Uri)capture.getSecond();
                  // The second element of the pair is the Uri. It is written to state before the
                  // capture launcher held in onDenied is launched with it.
                  this.state.setValue(uri);
                  ((ActivityResultLauncher)this.onDenied).launch(uri);
               }
            } else {
               ((ActivityResultLauncher)this.recorder).launch("android.permission.CAMERA");
            }

            unit = Unit.INSTANCE;
            break;
         default:
            // Here onDenied holds the permission launcher, while in branch 1 the permission
            // launcher is in recorder.
            if(ContextCompat.checkSelfPermission((Context)this.context, "android.permission.RECORD_AUDIO") == 0) {
               // state becomes TRUE only when startRecording returns true; a false result leaves
               // state as it was.
               if(((SigaoVoiceRecorder)this.recorder).startRecording()) {
                  this.state.setValue(Boolean.TRUE);
               }
            } else {
               ((ActivityResultLauncher)this.onDenied).launch("android.permission.RECORD_AUDIO");
            }

            unit = Unit.INSTANCE;
      }

      return unit;
   }
}
