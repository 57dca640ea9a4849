package app.chat.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import win.sigao.app.data.NotePresenceItem;
import win.sigao.app.data.UserProfile;

/**
 * Modes 0 and 1 read item as a NotePresenceItem. Mode 2 and every other value read it as a
 * UserProfile.
 */
public final class NotePresenceAction implements Function0<Unit> {
    public final int mode;
    public final Function1 onSelect;
    public final Object item;
    public final MutableState textState;

    public NotePresenceAction(NotePresenceItem item, Function1 onSelect, MutableState textState, int mode) {
        this.mode = mode;
        this.item = item;
        this.onSelect = onSelect;
        this.textState = textState;
    }

    public NotePresenceAction(Function1 onSelect, UserProfile contact, MutableState textState) {
        this.mode = 2;
        this.onSelect = onSelect;
        this.item = contact;
        this.textState = textState;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.mode) {
            case 0:
                {
                    NotePresenceItem notePresence = (NotePresenceItem) this.item;
                    // In mode 0, the state is set to true only for the user's own entry when it has
                    // no story id. Own entries that have a story still go to onSelect.
                    if (notePresence.isSelf() && notePresence.getStoryId() == null) {
                        this.textState.setValue(Boolean.TRUE);
                    } else {
                        String topicId = notePresence.getStoryId();
                        this.onSelect.invoke(topicId);
                    }
                    return unit;
                }
            case 1:
                {
                    NotePresenceItem notePresence = (NotePresenceItem) this.item;
                    // Mode 1 sets the state to true for every own entry, even one with a story id.
                    // Other entries pass their story id, which may be null, to onSelect.
                    if (notePresence.isSelf()) {
                        this.textState.setValue(Boolean.TRUE);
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
