package app.chat.ui2;

import android.content.Context;
import android.net.Uri;

import O.e0_2;
import Z0.b_2;
import d.h_2;
import app.http.i;
import win.sigao.app.data.ConversationSummary;
import win.sigao.app.data.SigaoMediaCipher;
import win.sigao.app.data.SigaoVoiceRecorder;

/**
 * Field meaning depends on branch. Branch 0 expects a ConversationSummary and two M2.c_2
 * callbacks, branch 1 a Context and two h_2 launchers, and the default a Context and a
 * SigaoVoiceRecorder.
 */
public final class PermissionRequestAction implements M2.a_2 {
   public final int branch;
   public final Object context;
   public final Object recorder;
   public final Object onDenied;
   public final e0_2 state;

   public PermissionRequestAction(Object context, Object recorder, Object onDenied, e0_2 state, int branch) {
      this.branch = branch;
      this.context = context;
      this.recorder = recorder;
      this.onDenied = onDenied;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      Object unit;
      switch(this.branch) {
         case 0:
            ConversationSummary summary = (ConversationSummary)this.context;
            if(summary.isUnread()) {
               String unreadThreadId = summary.getThreadId();
               ((M2.c_2)this.recorder).invoke(unreadThreadId);
            } else {
               String threadId = summary.getThreadId();
               ((M2.c_2)this.onDenied).invoke(threadId);
            }

            // Cleared whether or not the conversation was unread.
            this.state.setValue((Object)null);
            unit = z2.p_2.a;
            return unit;
         case 1:
            Context context = (Context)this.context;
            // A result of 0 is PERMISSION_GRANTED. Otherwise the permission is requested and no
            // capture starts.
            if(b_2.checkSelfPermission(context, "android.permission.CAMERA") == 0) {
               i capture = SigaoMediaCipher.INSTANCE.createCameraCaptureUri(context);
               // A null capture leaves state unchanged. The uri is stored before it is passed on,
               // so state already holds it when onDenied receives it.
               if(capture != null) {
                  Uri uri = (Uri)capture.b;
                  this.state.setValue(uri);
                  ((h_2)this.onDenied).a(uri);
               }
            } else {
               ((h_2)this.recorder).a("android.permission.CAMERA");
            }

            unit = z2.p_2.a;
            break;
         default:
            if(b_2.checkSelfPermission((Context)this.context, "android.permission.RECORD_AUDIO") == 0) {
               // state becomes TRUE only when startRecording reports success.
               if(((SigaoVoiceRecorder)this.recorder).startRecording()) {
                  this.state.setValue(Boolean.TRUE);
               }
            } else {
               ((h_2)this.onDenied).a("android.permission.RECORD_AUDIO");
            }

            unit = z2.p_2.a;
      }

      return unit;
   }
}
