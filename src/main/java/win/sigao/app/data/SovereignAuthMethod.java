/*
 * Lists the supported sign-in methods. Each carries a wire value identical to its constant name,
 * read through getWireValue.
 */
package win.sigao.app.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SovereignAuthMethod {
    STRONGBOX_PASSKEY("STRONGBOX_PASSKEY"),
    GOOGLE_ONE_TAP("GOOGLE_ONE_TAP");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Kept as its own field, so renaming a constant leaves the returned value unchanged unless
     * this string is edited as well.
     */
    private final String wireValue;

    SovereignAuthMethod(String wireValue) {
        this.wireValue = wireValue;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getWireValue() {
        return wireValue;
    }
}
