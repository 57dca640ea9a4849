/*
 * Describes a story ring: no story, an active story not yet seen, or one already seen.
 */
package win.sigao.app.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum StoryRingState {
    NONE,
    ACTIVE_UNSEEN,
    SEEN;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
