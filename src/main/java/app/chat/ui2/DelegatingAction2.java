/*
 * Wraps one M2.a_2; when invoked, it calls the wrapped action once and returns z2.p_2.a, dropping
 * whatever the delegate returned. A stored branch number selects among thirty cases, 0 to 28 plus
 * default, yet every case runs the same two steps, so the outcome is identical for any number,
 * negatives included. An exception from the delegate passes straight out of invoke.
 */
package app.chat.ui2;

public final class DelegatingAction2 implements M2.a_2 {
    /**
     * Only chooses which switch branch runs; it never changes what invoke does.
     */
    public final int switching_field;
    /**
     * Called once per invoke; a null delegate raises NullPointerException at that call.
     */
    public final M2.a_2 delegate;

    /**
     * The delegate comes first and the branch number second, while the fields are assigned in the
     * reverse order; the resulting object is the same either way.
     */
    public DelegatingAction2(M2.a_2 zeroArgAction, int i) {
        this.switching_field = i;
        this.delegate = zeroArgAction;
    }

    @Override
    public final Object invoke() {
        // switching_field 0 lands on case 0, 28 on case 28, and 29 or -5 fall through to default.
        switch (switching_field) {
            case 0:
                {
                    M2.a_2 zeroArgAction = this.delegate;
                    // The delegate's return value is discarded; callers always get z2.p_2.a
                    // instead.
                    zeroArgAction.invoke();
                    return z2.p_2.a;
                }
            case 1:
                {
                    M2.a_2 zeroArgAction2 = this.delegate;
                    zeroArgAction2.invoke();
                    return z2.p_2.a;
                }
            case 2:
                {
                    M2.a_2 zeroArgAction3 = this.delegate;
                    zeroArgAction3.invoke();
                    return z2.p_2.a;
                }
            case 3:
                {
                    M2.a_2 zeroArgAction4 = this.delegate;
                    zeroArgAction4.invoke();
                    return z2.p_2.a;
                }
            case 4:
                {
                    M2.a_2 zeroArgAction5 = this.delegate;
                    zeroArgAction5.invoke();
                    return z2.p_2.a;
                }
            // Cases 5 to 28 repeat the same call. Giving one of them different behaviour would
            // affect only instances built with that exact number.
            case 5:
                {
                    M2.a_2 zeroArgAction6 = this.delegate;
                    zeroArgAction6.invoke();
                    return z2.p_2.a;
                }
            case 6:
                {
                    M2.a_2 zeroArgAction7 = this.delegate;
                    zeroArgAction7.invoke();
                    return z2.p_2.a;
                }
            case 7:
                {
                    M2.a_2 zeroArgAction8 = this.delegate;
                    zeroArgAction8.invoke();
                    return z2.p_2.a;
                }
            case 8:
                {
                    M2.a_2 zeroArgAction9 = this.delegate;
                    zeroArgAction9.invoke();
                    return z2.p_2.a;
                }
            case 9:
                {
                    M2.a_2 zeroArgAction10 = this.delegate;
                    zeroArgAction10.invoke();
                    return z2.p_2.a;
                }
            // There is no guard against repeats: every invoke runs the delegate again, so calling
            // the wrapper twice runs it twice.
            case 10:
                {
                    M2.a_2 zeroArgAction11 = this.delegate;
                    zeroArgAction11.invoke();
                    return z2.p_2.a;
                }
            case 11:
                {
                    M2.a_2 zeroArgAction12 = this.delegate;
                    zeroArgAction12.invoke();
                    return z2.p_2.a;
                }
            case 12:
                {
                    M2.a_2 zeroArgAction13 = this.delegate;
                    zeroArgAction13.invoke();
                    return z2.p_2.a;
                }
            case 13:
                {
                    M2.a_2 zeroArgAction14 = this.delegate;
                    zeroArgAction14.invoke();
                    return z2.p_2.a;
                }
            case 14:
                {
                    M2.a_2 zeroArgAction15 = this.delegate;
                    zeroArgAction15.invoke();
                    return z2.p_2.a;
                }
            case 15:
                {
                    M2.a_2 zeroArgAction16 = this.delegate;
                    zeroArgAction16.invoke();
                    return z2.p_2.a;
                }
            case 16:
                {
                    M2.a_2 zeroArgAction17 = this.delegate;
                    zeroArgAction17.invoke();
                    return z2.p_2.a;
                }
            case 17:
                {
                    M2.a_2 zeroArgAction18 = this.delegate;
                    zeroArgAction18.invoke();
                    return z2.p_2.a;
                }
            case 18:
                {
                    M2.a_2 zeroArgAction19 = this.delegate;
                    zeroArgAction19.invoke();
                    return z2.p_2.a;
                }
            case 19:
                {
                    M2.a_2 zeroArgAction20 = this.delegate;
                    zeroArgAction20.invoke();
                    return z2.p_2.a;
                }
            case 20:
                {
                    M2.a_2 zeroArgAction21 = this.delegate;
                    zeroArgAction21.invoke();
                    return z2.p_2.a;
                }
            case 21:
                {
                    M2.a_2 zeroArgAction22 = this.delegate;
                    zeroArgAction22.invoke();
                    return z2.p_2.a;
                }
            case 22:
                {
                    M2.a_2 zeroArgAction23 = this.delegate;
                    zeroArgAction23.invoke();
                    return z2.p_2.a;
                }
            case 23:
                {
                    M2.a_2 zeroArgAction24 = this.delegate;
                    zeroArgAction24.invoke();
                    return z2.p_2.a;
                }
            case 24:
                {
                    M2.a_2 zeroArgAction25 = this.delegate;
                    zeroArgAction25.invoke();
                    return z2.p_2.a;
                }
            case 25:
                {
                    M2.a_2 zeroArgAction26 = this.delegate;
                    zeroArgAction26.invoke();
                    return z2.p_2.a;
                }
            case 26:
                {
                    M2.a_2 zeroArgAction27 = this.delegate;
                    zeroArgAction27.invoke();
                    return z2.p_2.a;
                }
            case 27:
                {
                    M2.a_2 zeroArgAction28 = this.delegate;
                    zeroArgAction28.invoke();
                    return z2.p_2.a;
                }
            case 28:
                {
                    M2.a_2 zeroArgAction29 = this.delegate;
                    zeroArgAction29.invoke();
                    return z2.p_2.a;
                }
            // Default covers every number outside 0 to 28, so invoke runs the delegate for any
            // switching_field value.
            default:
                {
                    M2.a_2 zeroArgAction30 = this.delegate;
                    zeroArgAction30.invoke();
                    return z2.p_2.a;
                }
        }
    }
}
