package win.sigao.app.data;

import enums.EnumEntries;
import enumsupport.EnumEntriesFactory;

public enum SovereignAuthMethod {
    STRONGBOX_PASSKEY("STRONGBOX_PASSKEY"),
    GOOGLE_ONE_TAP("GOOGLE_ONE_TAP");

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());
    /**
     * The wire value is stored apart from name(), so renaming a constant leaves getWireValue()
     * unchanged.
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
