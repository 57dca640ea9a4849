/*
 * Builds, at class load, a table from ExpressionSheetTab ordinal to case number: REACTIONS_3D
 * gives 1, STICKERS 2 and GIFS 3. Any other constant keeps 0.
 */
package app.chat.ui2;

import win.sigao.app.data.ExpressionSheetTab;

public abstract class ExpressionSheetTabMap {
    public static final int[] $SwitchMap$win$sigao$app$data$ExpressionSheetTab;

    static {
        int[] iArr = new int[ExpressionSheetTab.values().length];
        // A NoSuchFieldError here is swallowed, so the later entries still get filled.
        try {
            iArr[ExpressionSheetTab.REACTIONS_3D.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ExpressionSheetTab.STICKERS.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[ExpressionSheetTab.GIFS.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $SwitchMap$win$sigao$app$data$ExpressionSheetTab = iArr;
    }
}
