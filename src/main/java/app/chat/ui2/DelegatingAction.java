/*
 * Wraps another no-argument function together with an int id; invoke calls the wrapped function
 * once and returns Unit. Every branch of the switch, the default included, makes the same call, so
 * no id, whether negative or above 20, changes the outcome and only the wrapped function's own
 * effects matter. Nothing is cached, so invoking twice runs the delegate twice.
 */
package app.chat.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DelegatingAction implements Function0 {
    public final int id;
    public final Function0 action;

    /**
     * The delegate is stored as given; a null delegate throws NullPointerException when invoke
     * runs, not here.
     */
    public DelegatingAction(Function0 action, int i) {
        this.id = i;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        int i = this.id;
        Function0 delegate = this.action;
        switch (i) {
            case 0:
                delegate.invoke();
                break;
            case 1:
                delegate.invoke();
                break;
            case 2:
                delegate.invoke();
                break;
            case 3:
                delegate.invoke();
                break;
            case 4:
                delegate.invoke();
                break;
            case 5:
                delegate.invoke();
                break;
            case 6:
                delegate.invoke();
                break;
            case 7:
                delegate.invoke();
                break;
            case 8:
                delegate.invoke();
                break;
            case 9:
                delegate.invoke();
                break;
            case 10:
                delegate.invoke();
                break;
            case 11:
                delegate.invoke();
                break;
            case 12:
                delegate.invoke();
                break;
            case 13:
                delegate.invoke();
                break;
            case 14:
                delegate.invoke();
                break;
            case 15:
                delegate.invoke();
                break;
            case 16:
                delegate.invoke();
                break;
            case 17:
                delegate.invoke();
                break;
            case 18:
                delegate.invoke();
                break;
            case 19:
                delegate.invoke();
                break;
            case 20:
                delegate.invoke();
                break;
            default:
                delegate.invoke();
                break;
        }
        // The delegate's own return value is dropped; callers always get Unit.
        return Unit.INSTANCE;
    }
}
