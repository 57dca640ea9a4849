package app.chat.ui2;

import android.content.Context;

import java.util.List;

import win.sigao.app.data.InboxFilter;

/**
 * The fields are shared between modes, so their meaning depends on mode. The casts in invoke
 * expect the types supplied by the constructor matching that mode; any other type throws
 * ClassCastException.
 */
public final class MultiModeAction implements M2.a_2 {
    public final Object filterOrScope;
    public final Object listState;
    public final Object contextOrCallback;
    public final Object callbackA;
    public final Object callbackB;
    public final O.e0_2 textState;
    public final int mode;

    // Mode 0 constructor
    public MultiModeAction(InboxFilter selectedFilter, List groups, M2.c_2 onSelectFilter,
            M2.a_2 onOpenGroups, M2.a_2 onOpenAll, O.e0_2 queryState) {
        this.mode = 0;
        this.filterOrScope = selectedFilter;
        this.listState = groups;
        this.contextOrCallback = onSelectFilter;
        this.callbackA = onOpenGroups;
        this.callbackB = onOpenAll;
        this.textState = queryState;
    }

    // Mode 2 constructor
    public MultiModeAction(V2.D_2 scope, O.e0_2 loadingState, O.e0_2 errorState,
            Context context, M2.f_2 intentSenderLauncher, M2.a_2 launcher) {
        this.mode = 2;
        this.filterOrScope = scope;
        this.textState = loadingState;
        this.listState = errorState;
        this.contextOrCallback = context;
        this.callbackA = launcher;
        this.callbackB = intentSenderLauncher;
    }

    // Constructor with an explicit mode
    public MultiModeAction(Object filterOrScope, O.e0_2 textState, O.e0_2 listState,
            Object contextOrCallback, Object callbackA, Object callbackB, int mode) {
        this.mode = mode;
        this.filterOrScope = filterOrScope;
        this.textState = textState;
        this.listState = listState;
        this.contextOrCallback = contextOrCallback;
        this.callbackA = callbackA;
        this.callbackB = callbackB;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                boolean isBlank = U2.f_2.A0((String) this.textState.getValue());
                InboxFilter filter = (InboxFilter) this.filterOrScope;
                
                // A blank query on UNREAD with a non-empty list switches the filter to ALL. A
                // blank query on GROUPS runs callbackA, and every other case runs callbackB.
                if (isBlank && filter == InboxFilter.UNREAD && !((List) this.listState).isEmpty()) {
                    InboxFilter resetFilter = InboxFilter.ALL;
                    ((M2.c_2) this.contextOrCallback).invoke(resetFilter);
                } else {
                    boolean isBlankSearch = U2.f_2.A0((String) this.textState.getValue());
                    if (isBlankSearch && filter == InboxFilter.GROUPS) {
                        ((M2.a_2) this.callbackA).invoke();
                    } else {
                        ((M2.a_2) this.callbackB).invoke();
                    }
                }
                return z2.p_2.a;

            case 1:
                // Case 1 is reachable only through the explicit-mode constructor. That call must
                // pass an M2.f_2 as callbackA and a d.h_2 as callbackB.
                this.textState.setValue(null);
                CallFlow.setFlag((O.e0_2) this.listState, true);
                GoogleOneTapSignIn googleFlow = new GoogleOneTapSignIn(
                        (Context) this.contextOrCallback,
                        (M2.f_2) this.callbackA,
                        (O.e0_2) this.listState,
                        (d.h_2) this.callbackB,
                        this.textState,
                        null);
                V2.F_2.w((V2.D_2) this.filterOrScope, null, null, googleFlow, 3);
                return z2.p_2.a;

            case 2:
                // Case 2 starts like case 1 but sets listState to TRUE directly. Here callbackB is
                // the M2.f_2 and callbackA the M2.a_2, the reverse of case 1.
                this.textState.setValue(null);
                ((O.e0_2) this.listState).setValue(Boolean.TRUE);
                PasskeyLoginFlow passkeyFlow = new PasskeyLoginFlow(
                        (Context) this.contextOrCallback,
                        (M2.f_2) this.callbackB,
                        (M2.a_2) this.callbackA,
                        (O.e0_2) this.listState,
                        this.textState,
                        null);
                V2.F_2.w((V2.D_2) this.filterOrScope, null, null, passkeyFlow, 3);
                return z2.p_2.a;

            default:
                // Any mode above 2 reads four state holders and passes their values to M2.g_2.d.
                // callbackB's state becomes FALSE only after d returns, so an exception from d
                // leaves it unchanged.
                String subject = (String) this.textState.getValue();
                String content = (String) ((O.e0_2) this.listState).getValue();
                String category = (String) ((O.e0_2) this.contextOrCallback).getValue();
                byte[] attachment = (byte[]) ((O.e0_2) this.callbackA).getValue();
                
                M2.g_2 callActionObj = (M2.g_2) this.filterOrScope;
                callActionObj.d(subject, content, category, attachment);
                
                ((O.e0_2) this.callbackB).setValue(Boolean.FALSE);
                return z2.p_2.a;
        }
    }
}
