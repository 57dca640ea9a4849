/*
 * Names the phases of a call session, from ringing in either direction, through connected, to
 * ended.
 */
package win.sigao.app.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CallSessionPhase {
    RINGING_OUTGOING,
    RINGING_INCOMING,
    CONNECTED,
    ENDED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
