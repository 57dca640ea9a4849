/*
 * A Compose effect body that acts on a pending thread id and a pending handle, but only while the
 * session flag it captured holds true. MainContentLambda builds it with the hasSessionFlow state
 * as loadingState, the pendingThreadId state as valueState and the pendingHandle state as
 * errorState, so the field names do not match their contents. It reads all three states only when
 * the body runs, never in the constructor.
 */
package app.main;

import D2.Continuation;

import E2.CoroutineSingletons;

import F2.SuspendLambda;

import M2.Function2;

import O.State;

import V2.CoroutineBuilders;
import V2.CoroutineScope;

import X.ResultKt;

import androidx.lifecycle.Q_2;

import app.chat.actions.InboxViewModel;
import app.chat.actions.OpenConversationByHandle;

import app.http.Unit;

import win.sigao.app.MainActivity;

public final class ActionDispatchCoroutine extends SuspendLambda implements Function2 {
    public final MainActivity activity;
    public final State errorState;
    public final State loadingState;
    public final InboxViewModel viewModel;
    public final State valueState;

    public ActionDispatchCoroutine(State state, State state2, InboxViewModel inboxViewModel, MainActivity mainActivity, State state3, Continuation continuation) {
        super(2, continuation);
        this.loadingState = state;
        this.valueState = state2;
        this.viewModel = inboxViewModel;
        this.activity = mainActivity;
        this.errorState = state3;
    }

    /**
     * Builds a fresh instance carrying the same five captured values and the new continuation; the
     * scope argument is not used.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ActionDispatchCoroutine(this.loadingState, this.valueState, this.viewModel, this.activity, this.errorState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ActionDispatchCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * Has no suspension point: it runs straight through and returns Unit.INSTANCE, whether or not
     * the session flag is true.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.c0(obj);
        // A false session flag skips both actions, so neither pending value is consumed.
        if (((Boolean) this.loadingState.getValue()).booleanValue()) {
            String str = (String) this.valueState.getValue();
            InboxViewModel inboxViewModel = this.viewModel;
            MainActivity mainActivity = this.activity;
            // The thread id is handled before the handle, and each is acted on only when non-null;
            // after markThreadRead, null is passed to the activity view model's
            // mutablePendingThreadId.
            if (str != null) {
                inboxViewModel.markThreadRead(str);
                mainActivity.getViewModel().mutablePendingThreadId.j(null);
            }
            String str2 = (String) this.errorState.getValue();
            if (str2 != null) {
                // The handle is passed to OpenConversationByHandle along with the view model's
                // ioDispatcher; afterwards null goes to mutablePendingHandle.
                CoroutineBuilders.w(Q_2.g(inboxViewModel), inboxViewModel.ioDispatcher, null, new OpenConversationByHandle(inboxViewModel, str2, null), 2);
                mainActivity.getViewModel().mutablePendingHandle.j(null);
            }
        }
        return Unit.INSTANCE;
    }
}
