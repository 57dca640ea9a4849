/*
 * Builds a table once, when the class loads, indexed by BottomNavDestination ordinal: INBOX gives
 * 1, STORIES 2, CALLS 3 and PROFILE 4, and these serve as switch case numbers.
 */
package app.chat.ui2;

import win.sigao.app.data.BottomNavDestination;

public abstract class BottomNavDestinationMap {
    public static final int[] $SwitchMap$win$sigao$app$data$BottomNavDestination;

    static {
        // The array is sized from values(), so every ordinal is a valid index, and any constant
        // not listed keeps 0.
        int[] iArr = new int[BottomNavDestination.values().length];
        // Each entry has its own try, so a NoSuchFieldError skips only that one entry.
        try {
            iArr[BottomNavDestination.INBOX.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[BottomNavDestination.STORIES.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[BottomNavDestination.CALLS.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[BottomNavDestination.PROFILE.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        $SwitchMap$win$sigao$app$data$BottomNavDestination = iArr;
    }
}
