package app.chat.ui2;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * The constructor picks the behaviour. Mode 0 wraps another action; mode 1 adjusts the window of
 * the activity behind a view.
 */
public final class WindowAppearanceAction implements M2.a_2 {
    public final int mode;
    public final boolean enabled;
    public final Object target;

    public WindowAppearanceAction(View view, boolean enabled) {
        this.mode = 1;
        this.target = view;
        this.enabled = enabled;
    }

    public WindowAppearanceAction(M2.a_2 action, boolean enabled) {
        this.mode = 0;
        this.enabled = enabled;
        this.target = action;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        z2.p_2 unit = z2.p_2.a;
        switch (mode) {
            case 0:
                // In mode 0 the wrapped action runs only when enabled is true; otherwise invoke
                // does nothing.
                if (this.enabled) {
                    ((M2.a_2) this.target).invoke();
                }
                return unit;
            default:
                {
                    X2.j_2 insetsController;
                    View view = (View) this.target;
                    Context context = view.getContext();
                    Activity activity;
                    // The view's context must itself be an Activity. Any other context, such as a
                    // wrapper, skips every window change.
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                    } else {
                        activity = null;
                    }
                    if (activity != null) {
                        Window window = activity.getWindow();
                        if (Build.VERSION.SDK_INT >= 30) {
                            new i1.p_2(view, 26).c = view;
                        }
                        int sdkInt = Build.VERSION.SDK_INT;
                        // The controller class depends on the API level: 35 and up, 30 to 34, and
                        // below 30. S and R get the same enabled value in every case.
                        if (sdkInt >= 35) {
                            insetsController = new i1.b0_2(window);
                        } else if (sdkInt >= 30) {
                            insetsController = new i1.a0_2(window);
                        } else {
                            insetsController = new i1.Z_2(window);
                        }
                        insetsController.S(this.enabled);
                        insetsController.R(this.enabled);
                    }
                    return unit;
                }
        }
    }
}
