/*
 * Lookup table from ExpressionSheetTab ordinals to case numbers 1 to 3 for switch statements.
 * Slots left at 0 belong to any other constants. Each NoSuchFieldError catch lets the table still
 * build if one of these constants is absent at run time.
 */
package app.chat.ui2;

import win.sigao.app.data.ExpressionSheetTab;

public abstract class ExpressionSheetTabMapping {
    public static final int[] $SwitchMap$win$sigao$app$data$ExpressionSheetTab;

    static {
        int[] mapping = new int[ExpressionSheetTab.values().length];
        try {
            mapping[ExpressionSheetTab.REACTIONS_3D.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ExpressionSheetTab.STICKERS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ExpressionSheetTab.GIFS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$win$sigao$app$data$ExpressionSheetTab = mapping;
    }
}
