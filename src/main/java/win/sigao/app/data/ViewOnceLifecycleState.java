/*
 * Names the stages of a view-once message: sealed, being viewed, and opened.
 */
package win.sigao.app.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ViewOnceLifecycleState {
    SEALED,
    VIEWING,
    OPENED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
