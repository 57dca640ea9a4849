/*
 * Coroutine body that resolves the peer safety-number fingerprint through the chat repository and
 * returns the result; invoke starts it with Unit as the resume value.
 */
package app.chat.actions;

import continuations.Continuation;
import app.http.Unit;
import coroutines.CoroutineScope;
import functions.Function2;
import suspending.SuspendLambda;
import support.SupportBase;

public final class LoadSafetyNumberJob extends SuspendLambda implements Function2 {

    public final InboxViewModel viewModel;

    public LoadSafetyNumberJob(InboxViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The value argument is ignored; each start gets its own instance bound to the given
        // continuation.
        return new LoadSafetyNumberJob(viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LoadSafetyNumberJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SupportBase.throwOnFailure(result);
        // Both arguments are passed as null, and the repository's result is returned unchanged.
        return viewModel.chatRepository.resolvePeerSafetyNumberFingerprint(null, null);
    }
}
