/*
 * Coroutine body that fetches blocked profiles from the view model's chat repository and returns
 * the repository's result; invoke passes that value back to its caller.
 */
package app.chat.actions;

import continuations.Continuation;
import app.http.Unit;
import coroutines.CoroutineScope;
import functions.Function2;
import suspending.SuspendLambda;
import support.SupportBase;

public final class LoadBlockedProfilesJob extends SuspendLambda implements Function2 {

    public final InboxViewModel viewModel;

    public LoadBlockedProfilesJob(InboxViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The value argument is ignored; a fresh job is bound to the new continuation and shares
        // the same view model.
        return new LoadBlockedProfilesJob(viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LoadBlockedProfilesJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine resumed with a failure, before the repository is touched.
        SupportBase.throwOnFailure(result);
        return viewModel.chatRepository.loadBlockedProfiles();
    }
}
