package app.chat.ui2;

import androidx.compose.runtime.MutableIntState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class IntCallbackAction implements Function0 {
    public final int id;
    public final Object target;
    public final int value;

    /**
     * Ids 0 and 1 treat target as a MutableIntState and both set it to the value. Any other id
     * passes the value to the callback.
     */
    public IntCallbackAction(int i, MutableIntState intState, int id) {
        this.id = id;
        this.value = i;
        this.target = intState;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                ((MutableIntState) this.target).setIntValue(this.value);
                break;
            case 1:
                ((MutableIntState) this.target).setIntValue(this.value);
                break;
            default:
                ((Function1) this.target).invoke(Integer.valueOf(this.value));
                break;
        }
        return Unit.INSTANCE;
    }

    public IntCallbackAction(int i, Function1 callback) {
        // Always id 2, so the callback branch is taken.
        this.id = 2;
        this.target = callback;
        this.value = i;
    }
}
