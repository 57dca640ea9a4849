/*
 * A Function0 with two behaviors chosen by constructor. Built from a Function0, it runs that
 * function only when enabled is true. Built from a View, it finds the Activity behind the view's
 * Context. It then sets that window's status-bar and navigation-bar light appearance to enabled.
 */
package app.chat.ui2;

import androidx.core.view.WindowInsetsControllerCompat;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;

public final class WindowAppearanceAction implements Function0 {
    public final int mode;
    public final boolean enabled;
    public final Object target;

    public WindowAppearanceAction(View view, boolean enabled) {
        this.mode = 1;
        this.target = view;
        this.enabled = enabled;
    }

    public WindowAppearanceAction(Function0 action, boolean enabled) {
        this.mode = 0;
        this.enabled = enabled;
        this.target = action;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        switch (mode) {
            case 0:
                if (this.enabled) {
                    ((Function0) this.target).invoke();
                }
                return unit;
            default:
                {
                    WindowInsetsControllerCompat insetsController;
                    View view = (View) this.target;
                    Context context = view.getContext();
                    Activity activity;
                    // Only a Context that is itself an Activity counts; one that merely wraps an
                    // Activity is not unwrapped, and its view gets no change.
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                    } else {
                        activity = null;
                    }
                    // Without an Activity nothing is applied, and invoke still returns normally.
                    if (activity != null) {
                        Window window = activity.getWindow();
                        // The controller picks its implementation by API level: 35 and up, 30 to 34,
                        // and below 30. Status and navigation bars get the same enabled value.
                        insetsController = new WindowInsetsControllerCompat(window, view);
                        insetsController.setAppearanceLightStatusBars(this.enabled);
                        insetsController.setAppearanceLightNavigationBars(this.enabled);
                    }
                    return unit;
                }
        }
    }
}
