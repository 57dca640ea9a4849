package win.sigao.app.data;

import enums.EnumEntries;
import enumsupport.EnumEntriesFactory;

/**
 * $ENTRIES is built once from values(), so getEntries() keeps this declaration order.
 */
public enum CallSessionPhase {
    RINGING_OUTGOING,
    RINGING_INCOMING,
    CONNECTED,
    ENDED;

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
