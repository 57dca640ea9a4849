/*
 * Captures a note item, a byte array, a text, save and cancel callbacks and a flag word, and on
 * each invoke with a composer and an Integer passes them to X.b_2.k together with the composer and
 * the flags, with bit 0 set, run through O.d_2.b0.
 */
package app.chat.ui2;

import win.sigao.app.data.NotePresenceItem;

public final class NotePresenceLambda implements M2.e_2 {
    public final int flags;
    public final NotePresenceItem note;
    public final M2.a_2 onCancel;
    public final M2.a_2 onSave;
    public final byte[] bytes;
    public final String text;

    public NotePresenceLambda(NotePresenceItem notePresenceItem, byte[] bArr, String str, M2.a_2 onSave, M2.a_2 onCancel, int i) {
        this.note = notePresenceItem;
        this.bytes = bArr;
        this.text = str;
        this.onSave = onSave;
        this.onCancel = onCancel;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object composer, Object obj) {
        O.m_2 currentComposer = (O.m_2) composer;
        ((Integer) obj).intValue();
        int iUpdateChangedFlags = O.d_2.b0(this.flags | 1);
        X.b_2.k(this.note, this.bytes, this.text, this.onSave, this.onCancel, currentComposer, iUpdateChangedFlags);
        return z2.p_2.a;
    }
}
