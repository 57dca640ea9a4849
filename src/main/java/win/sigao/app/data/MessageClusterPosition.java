package win.sigao.app.data;

import enums.EnumEntries;
import enumsupport.EnumEntriesFactory;

/**
 * Declared SINGLE, TOP, MIDDLE, BOTTOM; getEntries() returns them in that order.
 */
public enum MessageClusterPosition {
    SINGLE,
    TOP,
    MIDDLE,
    BOTTOM;

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
