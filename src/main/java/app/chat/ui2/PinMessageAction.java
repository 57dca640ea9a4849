/*
 * Two constructors set switching_field to 0 or 1 and reuse the same fields for different types, so
 * invoke casts item and extra back according to that number. Branch 0 clears state, calls the
 * callback, then writes a status string into the O.e0_2 held in extra. Branch 1 reads state as a
 * Boolean: when it is true, the list is edited according to flag; otherwise the profile goes to
 * the callback.
 */
package app.chat.ui2;

import win.sigao.app.data.ThreadMessage;
import win.sigao.app.data.UserProfile;

public final class PinMessageAction implements M2.a_2 {
    public final int switching_field;
    public final M2.c_2 callback;
    public final boolean flag;
    public final Object item;
    public final O.e0_2 state;
    public final Object extra;

    public PinMessageAction(M2.c_2 oneArgAction, boolean z, ThreadMessage threadMessage, O.e0_2 mutableState, O.e0_2 mutableState2) {
        this.switching_field = 0;
        this.callback = oneArgAction;
        this.flag = z;
        this.item = threadMessage;
        this.state = mutableState;
        this.extra = mutableState2;
    }

    /**
     * This form leaves item as a Y.r_2 and extra as a UserProfile, the opposite placement from
     * branch 0's message and state.
     */
    public PinMessageAction(boolean z, Y.r_2 mutableList, UserProfile userProfile, M2.c_2 oneArgAction, O.e0_2 mutableState) {
        this.switching_field = 1;
        this.flag = z;
        this.item = mutableList;
        this.extra = userProfile;
        this.callback = oneArgAction;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        z2.p_2 unit = z2.p_2.a;
        M2.c_2 oneArgAction = this.callback;
        Object item = this.item;
        boolean z = this.flag;
        Object extra = this.extra;
        O.e0_2 mutableState = this.state;
        switch (this.switching_field) {
            case 0:
                {
                    t.u_2 sharedValue = ChatScreenSupport.sharedValue;
                    mutableState.setValue(null);
                    // flag false sends the message id; flag true sends null, and the string below
                    // becomes "Message unpinned".
                    oneArgAction.invoke(!z ? ((ThreadMessage) item).getId() : null);
                    String s = z ? "Message unpinned" : "Message pinned";
                    ((O.e0_2) extra).setValue(s);
                    return unit;
                }
            default:
                {
                    // Unboxing throws NullPointerException if the state holds null, and
                    // ClassCastException if it holds something other than a Boolean.
                    boolean selecting = (Boolean) mutableState.getValue();
                    UserProfile userProfile = (UserProfile) extra;
                    if (selecting) {
                        Y.r_2 list = (Y.r_2) item;
                        if (z) {
                            // When flag is true, the list and a ProfileMatchPredicate for this
                            // profile go to A2.s_2.m0. When flag is false, the profile is added to
                            // the list.
                            A2.s_2.m0(list, new ProfileMatchPredicate(userProfile));
                        } else {
                            list.add(userProfile);
                        }
                    } else {
                        oneArgAction.invoke(userProfile);
                    }
                    return unit;
                }
        }
    }
}
