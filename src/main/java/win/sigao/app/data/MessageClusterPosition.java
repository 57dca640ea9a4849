/*
 * Places a message within a run of grouped messages: alone, or at the top, middle or bottom.
 */
package win.sigao.app.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MessageClusterPosition {
    SINGLE,
    TOP,
    MIDDLE,
    BOTTOM;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
