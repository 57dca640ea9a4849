/*
 * Requests the POST_NOTIFICATIONS runtime permission at most once, and only while notifications
 * are enabled in the screen state. invoke builds a fresh job, runs its body immediately and
 * returns Unit. The body reads two Compose state flags, marks the request as made, and opens the
 * system permission prompt only when the permission is not yet granted.
 */
package app.chat.actions;

import android.content.Context;

import compat.PermissionChecks;
import continuations.Continuation;
import app.http.Unit;
import coroutines.CoroutineScope;
import functions.Function2;
import launchers.PermissionLauncher;
import runtime.MutableState;
import suspending.SuspendLambda;
import support.SupportBase;

public final class NotificationPermissionRequest extends SuspendLambda implements Function2 {

    public final Context context;
    public final PermissionLauncher launcher;
    public final MutableState notificationsEnabled;
    public final MutableState permissionRequested;

    public NotificationPermissionRequest(Context context, PermissionLauncher launcher, MutableState notificationsEnabled, MutableState permissionRequested, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.launcher = launcher;
        this.notificationsEnabled = notificationsEnabled;
        this.permissionRequested = permissionRequested;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new NotificationPermissionRequest(context, launcher, notificationsEnabled, permissionRequested, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        NotificationPermissionRequest job = (NotificationPermissionRequest) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SupportBase.throwOnFailure(result);
        // Nothing happens while notifications are disabled; the requested flag stays false, so a
        // later run after enabling can still ask.
        if ((Boolean) notificationsEnabled.getValue()) {
            MutableState permissionFlag = permissionRequested;
            // Ask only once, and only where the runtime permission exists (API 33+)
            if (!(Boolean) permissionFlag.getValue() && android.os.Build.VERSION.SDK_INT >= 33) {
                // The flag is set before the grant check, so even when the permission is already
                // granted, no later run asks again.
                permissionFlag.setValue(Boolean.TRUE);
                // 0 is PackageManager.PERMISSION_GRANTED; any other result, such as denied (-1),
                // opens the prompt.
                if (PermissionChecks.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != 0) {
                    launcher.launch("android.permission.POST_NOTIFICATIONS");
                }
            }
        }
        return Unit.INSTANCE;
    }
}
