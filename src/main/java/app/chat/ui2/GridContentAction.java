/*
 * Captures every argument of StoryScreen.storyViewer so the call can be replayed later as a
 * two-argument function of a composer and an int. invoke ignores the int it receives. In its place
 * it passes this.flags with its lowest bit set, run through O.d_2.b0, as the final argument.
 */
package app.chat.ui2;

import java.util.List;

public final class GridContentAction implements M2.e_2 {
    public final List items;
    public final int columnCount;
    public final M2.c_2 onItemClick;
    public final M2.f_2 onItemLongClick;
    public final M2.h_2 onScroll;
    public final M2.a_2 onDismiss;
    public final a0.o theme;
    public final String title;
    public final M2.c_2 onConfirm;
    public final boolean enabled;
    public final int flags;

    public GridContentAction(List items, int columnCount, M2.c_2 onItemClick,
            M2.f_2 onItemLongClick, M2.h_2 onScroll, M2.a_2 onDismiss,
            a0.o theme, String title, M2.c_2 onConfirm, boolean enabled, int flags) {
        this.items = items;
        this.columnCount = columnCount;
        this.onItemClick = onItemClick;
        this.onItemLongClick = onItemLongClick;
        this.onScroll = onScroll;
        this.onDismiss = onDismiss;
        this.theme = theme;
        this.title = title;
        this.onConfirm = onConfirm;
        this.enabled = enabled;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        O.m_2 composerObj = (O.m_2) composer;
        ((Integer) flags).intValue();
        // The passed-in flags value is unboxed but not used; only the stored flags reach
        // storyViewer.
        int i = O.d_2.b0(this.flags | 1);
        StoryScreen.storyViewer(this.items, this.columnCount, this.onItemClick,
                this.onItemLongClick, this.onScroll, this.onDismiss,
                this.theme, this.title, this.onConfirm, this.enabled, composerObj, i);
        return z2.p_2.a;
    }
}
