package win.sigao.app.data;

import enums.EnumEntries;
import enumsupport.EnumEntriesFactory;

/**
 * Tabs keep declaration order in getEntries(); REACTIONS_3D is labelled Reactions, without the 3D
 * suffix.
 */
public enum ExpressionSheetTab {
    REACTIONS_3D("Reactions"),
    STICKERS("Stickers"),
    GIFS("GIFs");

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());
    private final String label;

    ExpressionSheetTab(String label) {
        this.label = label;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getLabel() {
        return label;
    }
}
