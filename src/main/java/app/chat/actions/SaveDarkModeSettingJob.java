/*
 * Coroutine body that writes the captured MessengerDarkModeSetting to the chat repository's local
 * store. invoke creates a fresh job bound to the given continuation, runs the body at once and
 * returns Unit.
 */
package app.chat.actions;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

import win.sigao.app.data.MessengerDarkModeSetting;

public final class SaveDarkModeSettingJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final InboxViewModel viewModel;
    public final MessengerDarkModeSetting darkModeSetting;

    public SaveDarkModeSettingJob(InboxViewModel viewModel, MessengerDarkModeSetting darkModeSetting, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.darkModeSetting = darkModeSetting;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The setting is fixed at construction, so a restarted job saves the same value it was
        // built with.
        return new SaveDarkModeSettingJob(viewModel, darkModeSetting, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SaveDarkModeSettingJob job = (SaveDarkModeSettingJob) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // ResultKt.throwOnFailure throws the exception held by a failed Result, so nothing is
        // saved after a failed resume.
        ResultKt.throwOnFailure(result);
        viewModel.getChatRepository().getLocalStore().saveDarkModeSetting(darkModeSetting);
        return Unit.INSTANCE;
    }
}
