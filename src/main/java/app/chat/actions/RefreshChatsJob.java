/*
 * Coroutine body that calls stopTyping on the view model; invoke creates a fresh job, runs it at
 * once and returns Unit.
 */
package app.chat.actions;

import continuations.Continuation;
import app.http.Unit;
import coroutines.CoroutineScope;
import functions.Function2;
import suspending.SuspendLambda;
import support.SupportBase;

public final class RefreshChatsJob extends SuspendLambda implements Function2 {

    public final InboxViewModel viewModel;

    public RefreshChatsJob(InboxViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RefreshChatsJob(viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        RefreshChatsJob job = (RefreshChatsJob) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The body's return value is discarded here, so callers of invoke always receive Unit.
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown before typing is stopped.
        SupportBase.throwOnFailure(result);
        viewModel.stopTyping();
        return Unit.INSTANCE;
    }
}
