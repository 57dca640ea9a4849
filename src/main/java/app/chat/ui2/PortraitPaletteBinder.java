/*
 * Holds the arguments of ErrorLog.bindPortrait so the call can be replayed as a function of a
 * composer and an int. invoke ignores its int argument and passes flags2 with its lowest bit set,
 * run through O.d_2.b0, as the last argument. The separate flags field travels in the ordinary
 * argument list.
 */
package app.chat.ui2;

import win.sigao.app.data.PortraitPalette;
import win.sigao.app.security.FlagSecureController;

import app.chat.media.ErrorLog;

public final class PortraitPaletteBinder implements M2.e_2 {
    public final String name;
    public final String phone;
    public final PortraitPalette palette;
    public final int size;
    public final byte[] bytes;
    public final int flags;
    public final FlagSecureController controller;
    public final M2.a_2 onDone;
    public final a0.o modifier;
    public final int flags2;

    public PortraitPaletteBinder(String name, String phone, PortraitPalette palette, int size, byte[] bytes,
            int flags, FlagSecureController controller, M2.a_2 onDone,
            a0.o modifier, int flags2) {
        this.name = name;
        this.phone = phone;
        this.palette = palette;
        this.size = size;
        this.bytes = bytes;
        this.flags = flags;
        this.controller = controller;
        this.onDone = onDone;
        this.modifier = modifier;
        this.flags2 = flags2;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        O.m_2 composerObj = (O.m_2) composer;
        ((Integer) flags).intValue();
        // flags2, not flags, feeds this value; swapping the two would change what bindPortrait
        // receives in two positions.
        int i = O.d_2.b0(this.flags2 | 1);
        ErrorLog.bindPortrait(this.name, this.phone, this.palette, this.size, this.bytes,
                this.flags, this.controller, this.onDone, this.modifier, composerObj, i);
        return z2.p_2.a;
    }
}
