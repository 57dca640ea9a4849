/*
 * Compose calls this with a Composer to re-run one of five composables, using up to three stored
 * arguments and a flags value. invoke casts the stored arguments to the types the chosen
 * composable takes, sets bit 0 of the flags and normalises them through updateChangedFlags, then
 * calls the composable and returns Unit. switchId 0 re-renders InboxScreen, 1 IconLabelButton, 2
 * seenBanner, 3 BottomSheetActions, and any other value HlsAutoFallbackListener.
 */
package app.chat.actions;

import java.util.List;

import app.chat.ui2.ChatThemeUi;
import app.inbox.InboxScreenKt;
import app.http.Unit;
import functions.ClickAction;
import functions.Function2;
import functions.ValueCallback;
import runtime.ComposeUtilsKt;
import runtime.Composer;
import ui.ScreenModifier;
import vector.Icon;

import win.sigao.app.data.ChatThemePreset;
import win.sigao.app.data.MessageContent;
import win.sigao.app.security.FlagSecureController;

// Restart lambda for several composables, selected by switchId
public final class ThemeLambda implements Function2 {

    public final int switchId;
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;
    public final int flags;

    /**
     * The arguments are untyped, so the caller must pass them in the order the chosen branch casts
     * them; any mismatch fails with ClassCastException inside invoke.
     */
    public ThemeLambda(Object arg0, Object arg1, Object arg2, int flags, int switchId) {
        this.switchId = switchId;
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int switchId = this.switchId;
        Composer composer2 = (Composer) composer;
        switch (switchId) {
            case 0:
                ((Integer) changed).intValue();
                // For example, flags 6 becomes 7 before normalising; every branch repeats this
                // step.
                int switchId2 = ComposeUtilsKt.updateChangedFlags(flags | 1);
                
                InboxViewModel viewModel = (InboxViewModel) this.arg0;
                FlagSecureController flagSecureController = (FlagSecureController) this.arg1;
                ScreenModifier modifier = (ScreenModifier) this.arg2;

                InboxScreenKt.InboxScreen(viewModel, flagSecureController, modifier, composer2, switchId2);
                return Unit.INSTANCE; 
            case 1:
                ((Integer) changed).intValue();
                int switchId3 = ComposeUtilsKt.updateChangedFlags(flags | 1);
                
                Icon icon = (Icon) this.arg0;
                String label = (String) this.arg1;
                ClickAction onClick = (ClickAction) this.arg2;

                ChatThemeUi.IconLabelButton(icon, label, onClick, composer2, switchId3);
                return Unit.INSTANCE; 
            case 2:
                ((Integer) changed).intValue();
                int switchId4 = ComposeUtilsKt.updateChangedFlags(flags | 1);
                
                MessageContent.Photo photo = (MessageContent.Photo) this.arg0;
                ValueCallback requestSave = (ValueCallback) this.arg1;
                ClickAction onClose = (ClickAction) this.arg2;

                ChatThemeUi.seenBanner(photo, requestSave, onClose, composer2, switchId4);
                return Unit.INSTANCE; 
            case 3:
                ((Integer) changed).intValue();
                int switchId5 = ComposeUtilsKt.updateChangedFlags(flags | 1);
                
                List contacts = (List) this.arg0;
                ClickAction onDismiss = (ClickAction) this.arg1;
                ValueCallback onForwardContact = (ValueCallback) this.arg2;

                ChatThemeUi.BottomSheetActions(contacts, onDismiss, onForwardContact, composer2, switchId5);
                return Unit.INSTANCE; 
            // Every switchId above 3 or below 0 lands here and expects a ChatThemePreset, a
            // ValueCallback and a ClickAction.
            default:
                ((Integer) changed).intValue();
                int switchId6 = ComposeUtilsKt.updateChangedFlags(flags | 1);
                
                ChatThemePreset selectedTheme = (ChatThemePreset) this.arg0;
                ValueCallback query = (ValueCallback) this.arg1;
                ClickAction reset = (ClickAction) this.arg2;

                ChatThemeUi.HlsAutoFallbackListener(selectedTheme, query, reset, composer2, switchId6);
                return Unit.INSTANCE; 
        }
    }
}
