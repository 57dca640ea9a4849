/*
 * Lists the tabs of the expression sheet, each with its label. REACTIONS_3D shows as "Reactions"
 * and GIFS as "GIFs".
 */
package win.sigao.app.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ExpressionSheetTab {
    REACTIONS_3D("Reactions"),
    STICKERS("Stickers"),
    GIFS("GIFs");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Display text only, kept separate from the constant name.
     */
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
