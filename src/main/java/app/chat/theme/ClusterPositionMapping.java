/*
 * Lookup table from each MessageClusterPosition ordinal to a case number, built once when the
 * class loads: SINGLE 1, TOP 2, MIDDLE 3, BOTTOM 4.
 */
package app.chat.theme;

import win.sigao.app.data.MessageClusterPosition;

public abstract class ClusterPositionMapping {
    public static final int[] $SwitchMap$win$sigao$app$data$MessageClusterPosition;

    static {
        int[] mapping = new int[MessageClusterPosition.values().length];
        // Each entry sits in its own try, so a constant missing at runtime leaves its slot at 0
        // instead of failing class loading; ordinals not listed also stay 0.
        try {
            mapping[MessageClusterPosition.SINGLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MessageClusterPosition.TOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MessageClusterPosition.MIDDLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MessageClusterPosition.BOTTOM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$win$sigao$app$data$MessageClusterPosition = mapping;
    }
}
