/*
 * A single Function0 whose behavior is chosen by mode, with six untyped slots whose meaning
 * changes per mode. Mode 0 routes a tap on an inbox filter to a filter reset or one of two
 * callbacks. Modes 1 and 2 clear textState, raise a Boolean flag and launch a sign-in or passkey
 * flow in the stored scope. Higher modes pass four state values to a Function4 and then reset a
 * flag. Slots are cast only inside invoke, so a mismatched constructor call fails there with
 * ClassCastException.
 */
package app.chat.ui2;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import win.sigao.app.data.InboxFilter;

public final class MultiModeAction implements Function0<Unit> {
    /**
     * Holds the InboxFilter in mode 0, the CoroutineScope in modes 1 and 2, and the Function4
     * above mode 2.
     */
    public final Object filterOrScope;
    /**
     * Holds the group list in mode 0, the Boolean MutableState in modes 1 and 2, and a String
     * state above 2.
     */
    public final Object listState;
    /**
     * Holds mode 0's filter callback, the Context in modes 1 and 2, and a String state above 2.
     */
    public final Object contextOrCallback;
    /**
     * callbackA and callbackB swap roles between modes 1 and 2; above mode 2 they are a byte-array
     * state and a Boolean state.
     */
    public final Object callbackA;
    public final Object callbackB;
    public final MutableState textState;
    public final int mode;

    // Mode 0 constructor
    public MultiModeAction(InboxFilter selectedFilter, List groups, Function1 onSelectFilter,
            Function0 onOpenGroups, Function0 onOpenAll, MutableState queryState) {
        this.mode = 0;
        this.filterOrScope = selectedFilter;
        this.listState = groups;
        this.contextOrCallback = onSelectFilter;
        this.callbackA = onOpenGroups;
        this.callbackB = onOpenAll;
        this.textState = queryState;
    }

    // Mode 2 constructor
    public MultiModeAction(CoroutineScope scope, MutableState errorState, MutableState loadingState,
            Context context, Function3 intentSenderLauncher, Function0 launcher) {
        // This constructor puts launcher in callbackA and the Function3 in callbackB, the layout
        // that case 2 expects.
        this.mode = 2;
        this.filterOrScope = scope;
        this.textState = errorState;
        this.listState = loadingState;
        this.contextOrCallback = context;
        this.callbackA = launcher;
        this.callbackB = intentSenderLauncher;
    }

    // Constructor with an explicit mode
    public MultiModeAction(Object filterOrScope, MutableState textState, MutableState listState,
            Object contextOrCallback, Object callbackA, Object callbackB, int mode) {
        // The caller must order the slots to match the chosen mode; nothing is checked until
        // invoke casts them.
        this.mode = mode;
        this.filterOrScope = filterOrScope;
        this.textState = textState;
        this.listState = listState;
        this.contextOrCallback = contextOrCallback;
        this.callbackA = callbackA;
        this.callbackB = callbackB;
    }

    @Override
    public final Unit invoke() {
        switch (this.mode) {
            case 0:
                boolean isBlank = StringsKt.isBlank((String) this.textState.getValue());
                InboxFilter filter = (InboxFilter) this.filterOrScope;
                
                // An UNREAD filter with a blank query and at least one group switches the filter
                // back to ALL instead of opening anything.
                if (isBlank && filter == InboxFilter.UNREAD && !((List) this.listState).isEmpty()) {
                    InboxFilter resetFilter = InboxFilter.ALL;
                    ((Function1) this.contextOrCallback).invoke(resetFilter);
                } else {
                    boolean isBlankSearch = StringsKt.isBlank((String) this.textState.getValue());
                    // Only a blank query on the GROUPS filter calls callbackA. Any other filter or
                    // any non-blank query calls callbackB, so UNREAD with the query "ann" ends at
                    // callbackB.
                    if (isBlankSearch && filter == InboxFilter.GROUPS) {
                        ((Function0) this.callbackA).invoke();
                    } else {
                        ((Function0) this.callbackB).invoke();
                    }
                }
                return Unit.INSTANCE;

            case 1:
                // Case 1 is reachable only through the explicit-mode constructor. That call must
                // pass a Function3 as callbackA and an ActivityResultLauncher as callbackB.
                this.textState.setValue(null);
                ((MutableState) this.listState).setValue(Boolean.TRUE);
                // The flow receives the same listState and textState that were just set.
                GoogleOneTapSignIn googleFlow = new GoogleOneTapSignIn(
                        (Context) this.contextOrCallback,
                        (Function3) this.callbackA,
                        (MutableState) this.listState,
                        (ActivityResultLauncher<Intent>) this.callbackB,
                        this.textState);
                // invoke returns as soon as the coroutine is launched, and the sign-in runs later
                // in that scope.
                BuildersKt.launch((CoroutineScope) this.filterOrScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> googleFlow.signIn(continuation));
                return Unit.INSTANCE;

            case 2:
                // Case 2 starts like case 1 but sets listState to TRUE directly. Here callbackB is
                // the Function3 and callbackA the Function0, the reverse of case 1.
                this.textState.setValue(null);
                ((MutableState) this.listState).setValue(Boolean.TRUE);
                PasskeyLoginFlow passkeyFlow = new PasskeyLoginFlow(
                        (Context) this.contextOrCallback,
                        (Function3) this.callbackB,
                        (Function0) this.callbackA,
                        (MutableState) this.listState,
                        this.textState);
                BuildersKt.launch((CoroutineScope) this.filterOrScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> passkeyFlow.login(continuation));
                return Unit.INSTANCE;

            default:
                // Any mode above 2 reads four state holders and passes their values to Function4.invoke.
                // callbackB's state becomes FALSE only after d returns, so an exception from d
                // leaves it unchanged.
                String subject = (String) this.textState.getValue();
                String content = (String) ((MutableState) this.listState).getValue();
                String category = (String) ((MutableState) this.contextOrCallback).getValue();
                byte[] attachment = (byte[]) ((MutableState) this.callbackA).getValue();
                
                Function4 callActionObj = (Function4) this.filterOrScope;
                callActionObj.invoke(subject, content, category, attachment);
                
                ((MutableState) this.callbackB).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
