/*
 * Stores the arguments of ErrorLog.renderViewOnce so the call can be replayed as a function of a
 * composer and an int. invoke ignores its own int and passes the stored flags with its lowest bit
 * set, run through O.d_2.b0. All fields are final, so repeated invocations repeat the same call.
 */
package app.chat.ui2;

import win.sigao.app.data.ViewOnceLifecycleState;

import app.chat.media.ErrorLog;

public final class ViewOnceStateBinder implements M2.e_2 {
    public final int mode;
    public final ViewOnceLifecycleState state;
    public final int index;
    public final M2.a_2 onClick;
    public final boolean enabled;
    public final h0.r_2 observer;
    public final a0.o modifier;
    public final int flags;

    public ViewOnceStateBinder(ViewOnceLifecycleState state, int index, M2.a_2 onClick,
            boolean enabled, h0.r_2 observer, a0.o modifier, int flags, int mode) {
        this.mode = mode;
        this.state = state;
        this.index = index;
        this.onClick = onClick;
        this.enabled = enabled;
        this.observer = observer;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        O.m_2 composerObj = (O.m_2) composer;
        ((Integer) flags).intValue();
        int i = O.d_2.b0(this.flags | 1);
        ErrorLog.renderViewOnce(this.state, this.index, this.onClick, this.enabled,
                this.observer, this.modifier, composerObj, i);
        return z2.p_2.a;
    }
}
