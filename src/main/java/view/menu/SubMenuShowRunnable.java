/*
 * Closes a cascading entry's menu and then opens the chosen item's submenu, as a single posted
 * step. The adapter's delegate is treated as a CascadingMenuPopup whose C flag is raised only for
 * the duration of the close call.
 */
package view.menu;

import app.main.SigaoAdapter;

public final class SubMenuShowRunnable implements Runnable {

    public final SigaoAdapter adapter;

    public final MenuItemImpl item;

    public final CascadingMenuEntry entry;

    public final MenuBuilder menu;

    public SubMenuShowRunnable(SigaoAdapter handshakeAdapter, CascadingMenuEntry cascadingMenuEntry, MenuItemImpl menuItemImpl, MenuBuilder menuBuilder) {
        this.adapter = handshakeAdapter;
        this.entry = cascadingMenuEntry;
        this.item = menuItemImpl;
        this.menu = menuBuilder;
    }

    @Override
    public final void run() {
        CascadingMenuEntry cascadingMenuEntry = this.entry;
        // With a null entry, no menu is closed and only the submenu step runs.
        if (cascadingMenuEntry != null) {
            SigaoAdapter handshakeAdapter = this.adapter;
            ((CascadingMenuPopup) handshakeAdapter.delegate).C = true;
            cascadingMenuEntry.menu.c(false);
            ((CascadingMenuPopup) handshakeAdapter.delegate).C = false;
        }
        MenuItemImpl menuItemImpl = this.item;
        // performItemAction is reached only for an item that is both enabled and has a submenu;
        // any other item does nothing here.
        if (menuItemImpl.isEnabled() && menuItemImpl.hasSubMenu()) {
            this.menu.performItemAction(menuItemImpl, null, 4);
        }
    }
}
