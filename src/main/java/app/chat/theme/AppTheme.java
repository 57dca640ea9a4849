package app.chat.theme;

import androidx.compose.runtime.Composer;

public abstract class AppTheme {
    public static final float halfAlpha = 0.5F;

    /**
     * The group start and end must stay paired around consume, or the composer's groups
     * fall out of balance.
     */
    public static SocialProPalette currentPalette(Composer composer) {
        composer.startReplaceableGroup(-1168782270);
        SocialProPalette palette = composer.consume(MessageBubbleDefaults.localPalette);
        composer.endReplaceableGroup();
        return palette;
    }

    /**
     * Same pattern, reading localTokens.
     */
    public static SocialProTypography currentTokens(Composer composer) {
        composer.startReplaceableGroup(-368500390);
        SocialProTypography tokens = composer.consume(MessageBubbleDefaults.localTokens);
        composer.endReplaceableGroup();
        return tokens;
    }
}
