/*
 * Builds two tables at class load. One maps InboxFilter ordinals to 1, 2 or 3 for ALL, UNREAD and
 * GROUPS. The other maps BottomNavDestination ordinals with the same 1 to 4 layout as
 * BottomNavDestinationMap. Unlisted constants map to 0.
 */
package app.chat.ui2;

import win.sigao.app.data.BottomNavDestination;
import win.sigao.app.data.InboxFilter;

public abstract class FilterSwitchMaps {
    public static final int[] $SwitchMap$win$sigao$app$data$InboxFilter;
    public static final int[] $SwitchMap$win$sigao$app$data$BottomNavDestination;

    static {
        int[] iArr = new int[InboxFilter.values().length];
        try {
            iArr[InboxFilter.ALL.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[InboxFilter.UNREAD.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[InboxFilter.GROUPS.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        // The InboxFilter table is assigned before the second table is built. Both fields are
        // final, so each is set exactly once.
        $SwitchMap$win$sigao$app$data$InboxFilter = iArr;
        int[] iArr2 = new int[BottomNavDestination.values().length];
        // Each entry has its own try, so a missing constant leaves only its own slot at 0.
        try {
            iArr2[BottomNavDestination.INBOX.ordinal()] = 1;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            iArr2[BottomNavDestination.STORIES.ordinal()] = 2;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            iArr2[BottomNavDestination.CALLS.ordinal()] = 3;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            iArr2[BottomNavDestination.PROFILE.ordinal()] = 4;
        } catch (NoSuchFieldError unused7) {
        }
        $SwitchMap$win$sigao$app$data$BottomNavDestination = iArr2;
    }
}
