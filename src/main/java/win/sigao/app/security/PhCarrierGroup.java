/*
 * Enumerates carrier groups, each holding a display name for the UI. The last two,
 * DOMESTIC_PH_OTHER and UNVERIFIED, are not tied to a single named operator.
 */
package win.sigao.app.security;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PhCarrierGroup {
    GLOBE_TM("Globe Telecom"),
    SMART_PLDT("Smart / PLDT"),
    DITO("DITO Telecommunity"),
    DOMESTIC_PH_OTHER("Philippine Domestic MNO"),
    UNVERIFIED("Unverified Carrier");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Text for display, distinct from the constant name.
     */
    private final String displayName;

    PhCarrierGroup(String displayName) {
        this.displayName = displayName;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getDisplayName() {
        return this.displayName;
    }
}
