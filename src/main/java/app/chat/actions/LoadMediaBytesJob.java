/*
 * Coroutine body that asks the chat repository for decrypted media bytes at the captured path and
 * returns whatever the repository yields; invoke passes that value straight back.
 */
package app.chat.actions;

import continuations.Continuation;
import app.http.Unit;
import coroutines.CoroutineScope;
import functions.Function2;
import suspending.SuspendLambda;
import support.SupportBase;

public final class LoadMediaBytesJob extends SuspendLambda implements Function2 {

    public final InboxViewModel viewModel;
    public final String path;

    public LoadMediaBytesJob(InboxViewModel viewModel, String path, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.path = path;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Copies both the view model and the path into the new job, so a restarted coroutine reads
        // the same path.
        return new LoadMediaBytesJob(viewModel, path, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LoadMediaBytesJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown before any load starts.
        SupportBase.throwOnFailure(result);
        return viewModel.chatRepository.loadDecryptedMediaBytes(path);
    }
}
