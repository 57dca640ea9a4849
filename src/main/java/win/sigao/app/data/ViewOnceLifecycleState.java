package win.sigao.app.data;

import enums.EnumEntries;
import enumsupport.EnumEntriesFactory;

/**
 * Declared SEALED, VIEWING, OPENED; getEntries() returns them in that order.
 */
public enum ViewOnceLifecycleState {
    SEALED,
    VIEWING,
    OPENED;

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
