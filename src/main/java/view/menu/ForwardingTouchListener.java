/*
 * Lets a drag that starts on a menu item view and leaves it open a popup and carry on inside the
 * popup's list. A down event posts two delayed runnables, and up or cancel removes them. A move
 * beyond the view's bounds plus touch slop asks the parent not to intercept, then tries to show
 * the popup. If the popup shows, the source view gets a synthetic cancel and the listener enters
 * forwarding mode. From then on, each event is moved from source coordinates to list coordinates
 * and passed to the list until it stops handling them or the finger lifts. The type field selects
 * which owner class is used to find and open the popup.
 */
package view.menu;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.view.menu.ActionMenuItemView;

import l.O_2;
import l.Q_2;

public final class ForwardingTouchListener implements View.OnTouchListener, View.OnAttachStateChangeListener {

    public final float touchSlop;

    public final int tapTimeout;

    public final int longPressTimeout;

    public final View sourceView;

    public Q_2 disallowIntercept;

    public Q_2 triggerLongPress;

    // 0: owner is an ActionMenuItemView, 1: owner is an l.h_2 overflow view
    public int type;

    public View owner;

    public boolean forwarding;

    /**
     * Shared by both getLocationOnScreen calls in onTouch; the first result is applied to the
     * event before the second call overwrites it.
     */
    public final int[] tmpLocation = new int[2];

    /**
     * Taken from pointer 0 on down and set to -1 on detach. findPointerIndex gives a negative
     * index for an unknown id, so move events are then ignored until the next down.
     */
    public int activePointerId;

    public ForwardingTouchListener(View view) {
        this.sourceView = view;
        view.setLongClickable(true);
        view.addOnAttachStateChangeListener(this);
        // Touch slop comes from ViewConfiguration, in pixels for this view's display.
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        int tapTimeout = ViewConfiguration.getTapTimeout();
        this.tapTimeout = tapTimeout;
        // The long-press delay is the mean of the system long-press timeout and the tap timeout;
        // with 400 and 100 it is (400 + 100) / 2 = 250 ms.
        this.longPressTimeout = (ViewConfiguration.getLongPressTimeout() + tapTimeout) / 2;
    }

    /**
     * Removes whichever of the two posted runnables exist; either may still be null before the
     * first down event.
     */
    public final void clearCallbacks() {
        Q_2 triggerLongPress = this.triggerLongPress;
        View view = this.sourceView;
        if (triggerLongPress != null) {
            view.removeCallbacks(triggerLongPress);
        }
        Q_2 disallowIntercept = this.disallowIntercept;
        if (disallowIntercept != null) {
            view.removeCallbacks(disallowIntercept);
        }
    }

    /**
     * Returns null whenever any link in the owner's chain to a PopupController is null; otherwise
     * it returns that controller's resolvePopup() result.
     */
    public final MenuPopupBase getPopup() {
        switch (this.type) {
            case 0:
                {
                    MenuItemOwner menuItemOwner = ((ActionMenuItemView) this.owner).o;
                    MenuPopupBase popup = null;
                    if (menuItemOwner != null) {
                        PopupController popupController = ((l.g_2) menuItemOwner).a.v;
                        if (popupController != null) {
                            popup = popupController.resolvePopup();
                        }
                    }
                    return popup;
                }
            default:
                {
                    PopupController popupController = ((l.h_2) this.owner).a.u;
                    return popupController == null ? null : popupController.resolvePopup();
                }
        }
    }

    /**
     * For type 0, it reports true only when the item invoker exists, invokeItem returns true and a
     * popup is then showing. For any other type, it calls the owner's k() and always reports true.
     */
    public final boolean tryShowPopup() {
        switch (this.type) {
            case 0:
                ActionMenuItemView actionMenuItemView = (ActionMenuItemView) this.owner;
                MenuItemInvoker itemInvoker = actionMenuItemView.m;
                if (itemInvoker != null && itemInvoker.invokeItem(actionMenuItemView.j)) {
                    ShowableMenuPopup popup = getPopup();
                    if (popup != null && popup.isShowing()) {
                        return true;
                    }
                }
                return false;
            default:
                ((l.h_2) this.owner).a.k();
                return true;
        }
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
    }

    /**
     * Clearing forwarding and the pointer id makes the next touch start in the non-forwarding
     * branch.
     */
    @Override
    public final void onViewDetachedFromWindow(View view) {
        this.forwarding = false;
        this.activePointerId = -1;
        Q_2 disallowIntercept = this.disallowIntercept;
        if (disallowIntercept != null) {
            this.sourceView.removeCallbacks(disallowIntercept);
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean wasForwarding = this.forwarding;
        View view2 = this.sourceView;
        boolean forwardingNow;
        if (wasForwarding) {
            // Hand the event on to the popup's list while it is showing
            boolean forwarded = false;
            ShowableMenuPopup popup = getPopup();
            if (popup != null && popup.isShowing()) {
                O_2 listView = (O_2) popup.getListView();
                if (listView != null && listView.isShown()) {
                    // The event is copied without history, so the original stays untouched for the
                    // source view, and the copy is recycled after use.
                    MotionEvent forwardedEvent = MotionEvent.obtainNoHistory(motionEvent);
                    int[] location = this.tmpLocation;
                    view2.getLocationOnScreen(location);
                    // The copy is moved from source-view coordinates to screen coordinates and
                    // then into list coordinates. Example: with the source at screen (100,200),
                    // the list at (50,300) and a touch at (10,20), the event becomes (110,220) and
                    // then (60,-80).
                    forwardedEvent.offsetLocation(location[0], location[1]);
                    listView.getLocationOnScreen(location);
                    forwardedEvent.offsetLocation(-location[0], -location[1]);
                    boolean handled = listView.b(forwardedEvent, this.activePointerId);
                    forwardedEvent.recycle();
                    int actionMasked = motionEvent.getActionMasked();
                    // An up (1) or cancel (3) is still delivered, but it ends forwarding even when
                    // the list handled it.
                    forwarded = handled && actionMasked != 1 && actionMasked != 3;
                }
            }
            if (forwarded) {
                forwardingNow = true;
            } else {
                boolean stopped;
                // For type 1, forwarding continues while the presenter's w is non-null; otherwise
                // g() is called and forwarding stops. For the other type, any showing popup is
                // dismissed and forwarding stops.
                switch (this.type) {
                    case 1:
                        l.i presenter = ((l.h_2) this.owner).a;
                        if (presenter.w != null) {
                            stopped = false;
                        } else {
                            presenter.g();
                            stopped = true;
                        }
                        break;
                    default:
                        ShowableMenuPopup popup2 = getPopup();
                        if (popup2 != null && popup2.isShowing()) {
                            popup2.dismiss();
                        }
                        stopped = true;
                        break;
                }
                forwardingNow = !stopped;
            }
        } else {
            forwardingNow = false;
            if (view2.isEnabled()) {
                switch (motionEvent.getActionMasked()) {
                    case 0:
                        // Only the first pointer is tracked, so later pointers cannot start
                        // forwarding.
                        this.activePointerId = motionEvent.getPointerId(0);
                        // The runnables are created lazily on the first down event and reused
                        // afterwards, so clearCallbacks can remove the same instances.
                        if (this.disallowIntercept == null) {
                            this.disallowIntercept = new Q_2(this, 0);
                        }
                        view2.postDelayed(this.disallowIntercept, this.tapTimeout);
                        if (this.triggerLongPress == null) {
                            this.triggerLongPress = new Q_2(this, 1);
                        }
                        view2.postDelayed(this.triggerLongPress, this.longPressTimeout);
                        break;
                    case 1:
                    case 3:
                        clearCallbacks();
                        break;
                    case 2:
                        int pointerIndex = motionEvent.findPointerIndex(this.activePointerId);
                        if (pointerIndex >= 0) {
                            float x = motionEvent.getX(pointerIndex);
                            float y = motionEvent.getY(pointerIndex);
                            float slop = this.touchSlop;
                            // The bounds are checked in local coordinates, widened by the slop on
                            // every side. With a width of 100 and a slop of 8, x stays inside from
                            // -8 up to, but not including, 108.
                            if (!(x >= -slop && y >= -slop && x < (view2.getRight() - view2.getLeft()) + slop && y < (view2.getBottom() - view2.getTop()) + slop)) {
                                clearCallbacks();
                                // Callbacks are cleared first, so neither delayed runnable fires
                                // after the drag has already left the view.
                                view2.getParent().requestDisallowInterceptTouchEvent(true);
                                forwardingNow = tryShowPopup();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            if (forwardingNow) {
                // Cancel the touch on the source view once forwarding starts
                long uptimeMillis = SystemClock.uptimeMillis();
                // Action 3 is ACTION_CANCEL. Sending it at (0,0) makes the source view end its own
                // press, so the gesture is not also handled as a click.
                MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                view2.onTouchEvent(cancelEvent);
                cancelEvent.recycle();
            }
        }
        this.forwarding = forwardingNow;
        // The result is true while forwarding, and also on the event that ends forwarding, so that
        // final event is consumed too.
        if (!forwardingNow && !wasForwarding) {
            return false;
        }
        return true;
    }

    /**
     * The listener attaches to the second argument, while popups are resolved through the first,
     * so the two views may differ.
     */
    public ForwardingTouchListener(l.h_2 owner, l.h_2 source) {
        this(source);
        this.type = 1;
        this.owner = owner;
    }

    public ForwardingTouchListener(ActionMenuItemView actionMenuItemView) {
        this((View) actionMenuItemView);
        this.type = 0;
        this.owner = actionMenuItemView;
    }
}
