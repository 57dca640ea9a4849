/*
 * Holds every argument of one MessengerScreensKt.renderMessengerScreen call so it can be replayed
 * as a function of a Composer and an int. The arguments include a UserProfile and avatar bytes, a
 * name, several lists and a badge map, and the inbox filter, destination and dark mode setting.
 * They also include three booleans, a search text, a list state and many callbacks. invoke ignores
 * its int, copies each field to a local and passes them in constructor order, followed by the
 * Composer and five flag words. None of the data is read or changed here, and the callbacks are
 * only forwarded, never called.
 */
package app.chat.ui2;

import java.util.List;
import java.util.Map;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import screens.MessengerScreensKt;
import win.sigao.app.data.BottomNavDestination;
import win.sigao.app.data.InboxFilter;
import win.sigao.app.data.MessengerDarkModeSetting;
import win.sigao.app.data.UserProfile;

/**
 * Fields are declared in constructor order, and each sits in the same position as its argument to
 * renderMessengerScreen. Keep all three in step when adding a value.
 */
public final class MessengerScreenContent implements Function2 {
   public final UserProfile document;
   /**
    * The avatar array is kept by reference, so writes to it after construction show up in the
    * replayed call.
    */
   public final byte[] avatarBytes;
   public final String name;
   public final List items;
   public final List pinned;
   public final List archived;
   public final InboxFilter inboxFilter;
   public final BottomNavDestination destination;
   /**
    * $loading, $showSearch and $selectionMode are copied as primitives. Each replay uses the
    * values from construction time even if the values they came from change later.
    */
   public final boolean $loading;
   public final boolean $showSearch;
   public final String text;
   public final Function1 onItemClick;
   public final Function1 onBadge;
   public final Function0 onOpenInbox;
   public final Function0 onBackgroundTap;
   public final Function1 onAction;
   public final Function1 onOpenProfile;
   public final Function0 onSettings;
   public final Function2 onTcpDeliveryModeChange;
   /**
    * onZoom and onDragEnd are four-argument functions; this class fixes none of their arguments
    * and only forwards them.
    */
   public final Function4 onZoom;
   public final Function4 onDragEnd;
   public final Function0 onLogout;
   public final Function0 onDeleteAccount;
   public final a0.o listState;
   public final List profile;
   public final Function1 onPrivateChat;
   public final Function1 onNewGroup;
   public final Function0 onEvents;
   public final Function1 onActiveMemberLoad;
   public final Function1 onPin;
   public final Function1 onReport;
   public final Function1 onRetry;
   public final Function1 onDeleteAction;
   public final List active;
   public final Function1 onSelect;
   public final boolean $selectionMode;
   public final Function0 onInviteToGroup;
   public final List entries;
   /**
    * Like the lists, the badge map is kept by reference without a copy.
    */
   public final Map badges;
   public final Function1 onChatUnpin;
   public final Function0 onClosePinnedSheet;
   public final MessengerDarkModeSetting darkModeSetting;
   public final Function1 onStatus;
   /**
    * Five flag words travel with the call. Only $changed gets bit 0 set in invoke; the other four
    * go through O.d_2.b0 as stored.
    */
   public final int $changed;
   public final int $changed1;
   public final int $changed2;
   public final int $changed3;
   public final int $changed4;

   /**
    * Takes forty-three values and five flag ints. The Function and List parameters are raw types,
    * so swapping two of them still compiles. The order must match renderMessengerScreen's.
    */
   public MessengerScreenContent(UserProfile document, byte[] avatarBytes, String name, List items, List pinned, List archived, InboxFilter inboxFilter, BottomNavDestination destination, boolean loading, boolean showSearch, String text, Function1 onItemClick, Function1 onBadge, Function0 onOpenInbox, Function0 onBackgroundTap, Function1 onAction, Function1 onOpenProfile, Function0 onSettings, Function2 onTcpDeliveryModeChange, Function4 onZoom, Function4 onDragEnd, Function0 onLogout, Function0 onDeleteAccount, a0.o listState, List profile, Function1 onPrivateChat, Function1 onNewGroup, Function0 onEvents, Function1 onActiveMemberLoad, Function1 onPin, Function1 onReport, Function1 onRetry, Function1 onDeleteAction, List active, Function1 onSelect, boolean selectionMode, Function0 onInviteToGroup, List entries, Map badges, Function1 onChatUnpin, Function0 onClosePinnedSheet, MessengerDarkModeSetting darkModeSetting, Function1 onStatus, int changed, int changed1, int changed2, int changed3, int changed4) {
      this.document = document;
      this.avatarBytes = avatarBytes;
      this.name = name;
      this.items = items;
      this.pinned = pinned;
      this.archived = archived;
      this.inboxFilter = inboxFilter;
      this.destination = destination;
      this.$loading = loading;
      this.$showSearch = showSearch;
      this.text = text;
      this.onItemClick = onItemClick;
      this.onBadge = onBadge;
      this.onOpenInbox = onOpenInbox;
      this.onBackgroundTap = onBackgroundTap;
      this.onAction = onAction;
      this.onOpenProfile = onOpenProfile;
      this.onSettings = onSettings;
      this.onTcpDeliveryModeChange = onTcpDeliveryModeChange;
      this.onZoom = onZoom;
      this.onDragEnd = onDragEnd;
      this.onLogout = onLogout;
      this.onDeleteAccount = onDeleteAccount;
      this.listState = listState;
      this.profile = profile;
      this.onPrivateChat = onPrivateChat;
      this.onNewGroup = onNewGroup;
      this.onEvents = onEvents;
      this.onActiveMemberLoad = onActiveMemberLoad;
      this.onPin = onPin;
      this.onReport = onReport;
      this.onRetry = onRetry;
      this.onDeleteAction = onDeleteAction;
      this.active = active;
      this.onSelect = onSelect;
      this.$selectionMode = selectionMode;
      this.onInviteToGroup = onInviteToGroup;
      this.entries = entries;
      this.badges = badges;
      this.onChatUnpin = onChatUnpin;
      this.onClosePinnedSheet = onClosePinnedSheet;
      this.darkModeSetting = darkModeSetting;
      this.onStatus = onStatus;
      this.$changed = changed;
      this.$changed1 = changed1;
      this.$changed2 = changed2;
      this.$changed3 = changed3;
      this.$changed4 = changed4;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      // The cast is unchecked, so a non-Composer first argument throws ClassCastException. The
      // second argument must be an Integer for the unboxing to succeed, though its value is
      // unused.
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).intValue();
      // For example, a stored $changed of 8 becomes 9 before O.d_2.b0; $changed1 to $changed4 are
      // not ORed with 1.
      int flags = O.d_2.b0(this.$changed | 1);
      int flags1 = O.d_2.b0(this.$changed1);
      int flags2 = O.d_2.b0(this.$changed2);
      int flags3 = O.d_2.b0(this.$changed3);
      int flags4 = O.d_2.b0(this.$changed4);
      // These locals only rename the fields. No value is checked, so null lists or callbacks reach
      // renderMessengerScreen as they are.
      UserProfile document = this.document;
      byte[] avatarBytes = this.avatarBytes;
      String name = this.name;
      List items = this.items;
      List pinned = this.pinned;
      List archived = this.archived;
      InboxFilter inboxFilter = this.inboxFilter;
      BottomNavDestination destination = this.destination;
      boolean loading = this.$loading;
      boolean showSearch = this.$showSearch;
      String text = this.text;
      Function1 onItemClick = this.onItemClick;
      Function1 onBadge = this.onBadge;
      Function0 onOpenInbox = this.onOpenInbox;
      Function0 onBackgroundTap = this.onBackgroundTap;
      Function1 onAction = this.onAction;
      Function1 onOpenProfile = this.onOpenProfile;
      Function0 onSettings = this.onSettings;
      Function2 onTcpDeliveryModeChange = this.onTcpDeliveryModeChange;
      Function4 onZoom = this.onZoom;
      Function4 onDragEnd = this.onDragEnd;
      Function0 onLogout = this.onLogout;
      Function0 onDeleteAccount = this.onDeleteAccount;
      a0.o listState = this.listState;
      List profile = this.profile;
      Function1 onPrivateChat = this.onPrivateChat;
      Function1 onNewGroup = this.onNewGroup;
      Function0 onEvents = this.onEvents;
      Function1 onActiveMemberLoad = this.onActiveMemberLoad;
      Function1 onPin = this.onPin;
      Function1 onReport = this.onReport;
      Function1 onRetry = this.onRetry;
      Function1 onDeleteAction = this.onDeleteAction;
      List active = this.active;
      Function1 onSelect = this.onSelect;
      boolean selectionMode = this.$selectionMode;
      Function0 onInviteToGroup = this.onInviteToGroup;
      List entries = this.entries;
      Map badges = this.badges;
      Function1 onChatUnpin = this.onChatUnpin;
      Function0 onClosePinnedSheet = this.onClosePinnedSheet;
      MessengerDarkModeSetting darkModeSetting = this.darkModeSetting;
      Function1 onStatus = this.onStatus;
      // The Composer follows onStatus, the last data argument, and comes before the five flag
      // words; Unit is returned after the call.
      MessengerScreensKt.renderMessengerScreen(document, avatarBytes, name, items, pinned, archived, inboxFilter, destination, loading, showSearch, text, onItemClick, onBadge, onOpenInbox, onBackgroundTap, onAction, onOpenProfile, onSettings, onTcpDeliveryModeChange, onZoom, onDragEnd, onLogout, onDeleteAccount, listState, profile, onPrivateChat, onNewGroup, onEvents, onActiveMemberLoad, onPin, onReport, onRetry, onDeleteAction, active, onSelect, selectionMode, onInviteToGroup, entries, badges, onChatUnpin, onClosePinnedSheet, darkModeSetting, onStatus, composer, flags, flags1, flags2, flags3, flags4);
      return Unit.INSTANCE;
   }
}
