/*
 * The activity's root composable body. It reads the inbox view model, pending thread id and
 * pending handle from the activity's view model. With no inbox view model it shows ChatTheme
 * around AppConstants.mainContent. Otherwise it registers an ActionDispatchCoroutine effect keyed
 * on the view model, session flag, thread id and handle, then shows AppThemeHost with the
 * activity's FlagSecureController.
 */
package app.main;

import M2.Function2;

import O.ComposeUtilsKt;
import O.Composer;
import O.Composer2;
import O.ComposerCompanion;
import O.State;

import app.chat.actions.InboxViewModel;
import app.chat.theme.MessageBubbleDefaults;
import app.http.Unit;
import app.ui.call.CallUiUtils;

import win.sigao.app.MainActivity;
import win.sigao.app.security.FlagSecureController;

public final class MainContentLambda implements Function2 {
    public final MainActivity activity;

    public MainContentLambda(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The early return is considered only when the low two bits of the second argument equal
        // exactly 2: for example, 6 & 3 is 2, but 7 & 3 is 3.
        if ((((Number) obj2).intValue() & 3) == 2) {
            Composer2 composer2 = (Composer2) composer;
            if (composer2.B()) {
                composer2.P();
                return Unit.INSTANCE;
            }
        }
        MainActivity mainActivity = this.activity;
        InboxViewModel inboxViewModel = (InboxViewModel) ComposeUtilsKt.w(mainActivity.getViewModel().inboxViewModel, composer).getValue();
        Composer2 composer3 = (Composer2) composer;
        State stateW = ComposeUtilsKt.w(mainActivity.getViewModel().pendingThreadId, composer);
        State stateW2 = ComposeUtilsKt.w(mainActivity.getViewModel().pendingHandle, composer);
        if (inboxViewModel == null) {
            composer3.U(-1363144063);
            MessageBubbleDefaults.ChatTheme(false, false, AppConstants.mainContent, composer3, 390, 2);
            composer3.p(false);
        } else {
            composer3.U(-1362698779);
            State stateW3 = ComposeUtilsKt.w(inboxViewModel.hasSessionFlow, composer3);
            Object[] effectKeys = new Object[]{inboxViewModel, (Boolean) stateW3.getValue(), (String) stateW.getValue(), (String) stateW2.getValue()};
            composer3.U(-1983616037);
            // Bitwise | on booleans evaluates every operand, so all five f and h calls run on each
            // pass, even after one returns true.
            boolean zF = composer3.f(stateW3) | composer3.f(stateW) | composer3.h(inboxViewModel) | composer3.h(mainActivity) | composer3.f(stateW2);
            Object objK = composer3.K();
            // The object from composer3.K() is reused unless zF is true or it equals
            // ComposerCompanion.Empty; only then is a new ActionDispatchCoroutine built and handed
            // to e0.
            if (zF || objK == ComposerCompanion.Empty) {
                // The argument order puts the session state in loadingState, the thread id state
                // in valueState and the handle state in errorState.
                objK = new ActionDispatchCoroutine(stateW3, stateW, inboxViewModel, mainActivity, stateW2, null);
                composer3.e0(objK);
            }
            Function2 effect = (Function2) objK;
            composer3.p(false);
            ComposeUtilsKt.h(effectKeys, effect, composer3);
            CallUiUtils.AppThemeHost(inboxViewModel, mainActivity.flagSecureController, null, composer3, (FlagSecureController.$stable << 3) | 8);
            composer3.p(false);
        }
        return Unit.INSTANCE;
    }
}
