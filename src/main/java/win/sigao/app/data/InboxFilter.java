/*
 * Names the inbox filters (all, unread and groups), each paired with the capitalized label that
 * getLabel returns.
 */
package win.sigao.app.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InboxFilter {
    ALL("All"),
    UNREAD("Unread"),
    GROUPS("Groups");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String label;

    InboxFilter(String label) {
        this.label = label;
    }

    /**
     * Returns the cached entries in declaration order.
     */
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getLabel() {
        return label;
    }
}
