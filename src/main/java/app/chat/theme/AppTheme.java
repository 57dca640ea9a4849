package app.chat.theme;

import runtime.Composer;
import runtime.Composer2;

public abstract class AppTheme {
    public static final float halfAlpha = 0.5F;

    /**
     * The group start and end(false) must stay paired around consume, or the composer's groups
     * fall out of balance.
     */
    public static SocialProPalette currentPalette(Composer composer) {
        ((Composer2) composer).startReplaceableGroup(-1168782270);
        SocialProPalette palette = (SocialProPalette) ((Composer2) composer).consume(MessageBubbleDefaults.localPalette);
        ((Composer2) composer).end(false);
        return palette;
    }

    /**
     * Same pattern, reading localTokens.
     */
    public static SocialProTypography currentTokens(Composer composer) {
        ((Composer2) composer).startReplaceableGroup(-368500390);
        SocialProTypography tokens = (SocialProTypography) ((Composer2) composer).consume(MessageBubbleDefaults.localTokens);
        ((Composer2) composer).end(false);
        return tokens;
    }
}
