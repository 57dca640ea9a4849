package win.sigao.app.data;

import enums.EnumEntries;
import enumsupport.EnumEntriesFactory;

/**
 * Declared NONE, ACTIVE_UNSEEN, SEEN; getEntries() returns them in that order.
 */
public enum StoryRingState {
    NONE,
    ACTIVE_UNSEEN,
    SEEN;

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
