/*
 * Re-lays out or dismisses a showing menu popup after each global layout pass. Mode 0 treats the
 * popup as a CascadingMenuPopup and calls d() on every entry's window. Any other mode treats it as
 * a StandardMenuPopup and calls d() on its single menuWindow. In both modes, an anchor that is
 * null or no longer shown dismisses the popup instead.
 */
package view.menu;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

public final class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final int mode;
    public final MenuPopupBase popup;

    public PopupLayoutListener(MenuPopupBase menuPopupBase, int mode) {
        this.mode = mode;
        this.popup = menuPopupBase;
    }

    @Override
    public final void onGlobalLayout() {
        int mode = this.mode;
        MenuPopupBase menuPopupBase = this.popup;
        switch (mode) {
            case 0:
                CascadingMenuPopup cascadingMenuPopup = (CascadingMenuPopup) menuPopupBase;
                // Nothing happens when the popup is hidden, has no entries, or the first entry's
                // window.x is true. Only the first entry's flag is checked.
                if (!cascadingMenuPopup.isShowing() || cascadingMenuPopup.menuEntries.size() <= 0 || ((CascadingMenuEntry) cascadingMenuPopup.menuEntries.get(0)).window.x) {
                    return;
                }
                View view = cascadingMenuPopup.anchorView;
                if (view == null || !view.isShown()) {
                    cascadingMenuPopup.dismiss();
                    return;
                }
                for (CascadingMenuEntry entry : (ArrayList<CascadingMenuEntry>) cascadingMenuPopup.menuEntries) {
                    entry.window.d();
                }
                return;
            default:
                StandardMenuPopup standardMenuPopup = (StandardMenuPopup) menuPopupBase;
                // A hidden popup, or a true menuWindow.x, leaves everything untouched, including
                // an anchor that has gone.
                if (standardMenuPopup.isShowing() && !standardMenuPopup.menuWindow.x) {
                    View view2 = standardMenuPopup.anchorView;
                    if (view2 != null && view2.isShown()) {
                        standardMenuPopup.menuWindow.d();
                        return;
                    } else {
                        standardMenuPopup.dismiss();
                        return;
                    }
                }
                return;
        }
    }
}
