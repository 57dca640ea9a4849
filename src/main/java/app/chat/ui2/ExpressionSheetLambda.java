/*
 * Stores the arguments of one ChatThemeUi.ExpressionSheet call (tab, query, item list, timestamp,
 * five callbacks and a flag word) and repeats that call each time it is invoked with a composer
 * and an Integer.
 */
package app.chat.ui2;

import java.util.List;

import win.sigao.app.data.ExpressionSheetTab;

public final class ExpressionSheetLambda implements M2.e_2 {
    public final ExpressionSheetTab tab;
    public final int flags;
    public final String query;
    public final List items;
    public final long timestamp;
    public final M2.c_2 onDismiss;
    public final M2.c_2 onCollapse;
    public final M2.c_2 onExpand;
    public final M2.c_2 onSelect;
    public final M2.c_2 onConfirm;

    /**
     * Callbacks are stored under their parameter names, and invoke passes them back in this
     * parameter order, not field order.
     */
    public ExpressionSheetLambda(ExpressionSheetTab expressionSheetTab, String str, List list, long j, M2.c_2 onSelect, M2.c_2 onDismiss, M2.c_2 onExpand, M2.c_2 onCollapse, M2.c_2 onConfirm, int i) {
        this.tab = expressionSheetTab;
        this.query = str;
        this.items = list;
        this.timestamp = j;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.onExpand = onExpand;
        this.onCollapse = onCollapse;
        this.onConfirm = onConfirm;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object composer, Object obj) {
        O.m_2 currentComposer = (O.m_2) composer;
        ((Integer) obj).intValue();
        // The Integer is unboxed only so a null fails here; bit 0 of the stored flags is set
        // before O.d_2.b0.
        int iUpdateChangedFlags = O.d_2.b0(this.flags | 1);
        ChatThemeUi.ExpressionSheet(this.tab, this.query, this.items, this.timestamp, this.onSelect, this.onDismiss, this.onExpand, this.onCollapse, this.onConfirm, currentComposer, iUpdateChangedFlags);
        return z2.p_2.a;
    }
}
