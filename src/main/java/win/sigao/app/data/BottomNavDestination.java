/*
 * Lists the bottom navigation destinations, each carrying the label text shown for it. PROFILE
 * displays as "Menu", not as its constant name.
 */
package win.sigao.app.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BottomNavDestination {
    INBOX("Chats"),
    STORIES("Stories"),
    CALLS("Calls"),
    PROFILE("Menu");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String label;

    BottomNavDestination(String label) {
        this.label = label;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getLabel() {
        return label;
    }
}
