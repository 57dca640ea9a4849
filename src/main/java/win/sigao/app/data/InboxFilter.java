package win.sigao.app.data;

import enums.EnumEntries;
import enumsupport.EnumEntriesFactory;

/**
 * getEntries() keeps declaration order, so ALL comes first wherever the entries are listed.
 */
public enum InboxFilter {
    ALL("All"),
    UNREAD("Unread"),
    GROUPS("Groups");

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());
    private final String label;

    InboxFilter(String label) {
        this.label = label;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getLabel() {
        return label;
    }
}
