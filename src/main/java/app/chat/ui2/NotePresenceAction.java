package app.chat.ui2;

import win.sigao.app.data.NotePresenceItem;
import win.sigao.app.data.UserProfile;

/**
 * Modes 0 and 1 read item as a NotePresenceItem. Mode 2 and every other value read it as a
 * UserProfile.
 */
public final class NotePresenceAction implements M2.a_2 {
    public final int mode;
    public final M2.c_2 onSelect;
    public final Object item;
    public final O.e0_2 textState;

    public NotePresenceAction(NotePresenceItem item, M2.c_2 onSelect, O.e0_2 textState, int mode) {
        this.mode = mode;
        this.item = item;
        this.onSelect = onSelect;
        this.textState = textState;
    }

    public NotePresenceAction(M2.c_2 onSelect, UserProfile contact, O.e0_2 textState) {
        this.mode = 2;
        this.onSelect = onSelect;
        this.item = contact;
        this.textState = textState;
    }

    @Override
    public final Object invoke() {
        z2.p_2 unit = z2.p_2.a;
        switch (this.mode) {
            case 0:
                {
                    NotePresenceItem notePresence = (NotePresenceItem) this.item;
                    // In mode 0, X.b_2.d is called only for the user's own entry when it has no
                    // story id. Own entries that have a story still go to onSelect.
                    if (notePresence.isSelf() && notePresence.getStoryId() == null) {
                        X.b_2.d(this.textState, true);
                    } else {
                        String topicId = notePresence.getStoryId();
                        this.onSelect.invoke(topicId);
                    }
                    return unit;
                }
            case 1:
                {
                    NotePresenceItem notePresence = (NotePresenceItem) this.item;
                    // Mode 1 sends every own entry to X.b_2.d, even one with a story id. Other
                    // entries pass their story id, which may be null, to onSelect.
                    if (notePresence.isSelf()) {
                        X.b_2.d(this.textState, true);
                    } else {
                        String category = notePresence.getStoryId();
                        this.onSelect.invoke(category);
                    }
                    return unit;
                }
            default:
            case 2:
                UserProfile contact = (UserProfile) this.item;
                // The text is cleared to an empty string, not null, before onSelect receives the
                // contact.
                this.textState.setValue("");
                this.onSelect.invoke(contact);
                return unit;
        }
    }
}
