/*
 * Replays one ChatTheme call: the constructor captures its two booleans, its colors argument and
 * two flag ints, and invoke passes them back to MessageBubbleDefaults.ChatTheme with the composer
 * it receives.
 */
package app.chat.theme;

import composable.BackEventReader;
import app.http.Unit;
import functions.Function2;
import runtime.ComposeUtilsKt;
import runtime.Composer;

/**
 * Holds the arguments of one ChatTheme call so that invoke can repeat it.
 */
public final class ThemedContentLambda implements Function2 {
    public final boolean isChecked;
    public final boolean isEnabled;
    public final BackEventReader colors;
    /**
     * On every replay this is forwarded with bit 1 set and passed through
     * ComposeUtilsKt.updateChangedFlags, while changedFlags is forwarded unchanged.
     */
    public final int flags;
    public final int changedFlags;

    public ThemedContentLambda(boolean isChecked, boolean isEnabled, BackEventReader colors, int flags, int changedFlags) {
        this.isChecked = isChecked;
        this.isEnabled = isEnabled;
        this.colors = colors;
        this.flags = flags;
        this.changedFlags = changedFlags;
    }

    /**
     * The second argument must be an Integer; it is unboxed and then ignored, so a null or
     * non-Integer value throws before ChatTheme runs.
     */
    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        ((Integer) changed).intValue();
        MessageBubbleDefaults.ChatTheme(
            this.isChecked,
            this.isEnabled,
            this.colors,
            composer,
            ComposeUtilsKt.updateChangedFlags(this.flags | 1),
            this.changedFlags
        );
        return Unit.INSTANCE;
    }
}
