/*
 * Stores the full argument list of ProfileScreenKt.profileContent so the call can be made from
 * invoke, with the composer supplied there. invoke copies each field to a local and converts the
 * two flag words with O.d_2.b0. It passes everything through in the stored order and returns
 * z2.p_2.a. The fields are fixed at construction, so every call renders the same user, avatar,
 * name, status, callbacks and item list.
 */
package app.chat.ui2;

import java.util.List;

import win.sigao.app.data.MessengerDarkModeSetting;
import win.sigao.app.data.UserProfile;

public final class ChatScreenRender implements M2.e_2 {
   public final UserProfile user;
   public final byte[] avatar;
   public final String displayName;
   public final boolean isBlocked;
   public final boolean isMuted;
   public final String status;
   public final M2.g_2 onTap;
   public final M2.a_2 onCall;
   public final M2.a_2 onVideo;
   public final M2.a_2 onMore;
   public final a0.o chatState;
   /**
    * items is kept by reference, so a change made to that same list object is seen on the next
    * invoke.
    */
   public final List items;
   public final M2.c_2 onSelect;
   public final MessengerDarkModeSetting darkMode;
   public final M2.c_2 onToggle;
   public final int flagsA;
   public final int flagsB;

   public ChatScreenRender(UserProfile user, byte[] avatar, String displayName, boolean isBlocked, boolean isMuted, String status, M2.g_2 onTap, M2.a_2 onCall, M2.a_2 onVideo, M2.a_2 onMore, a0.o chatState, List items, M2.c_2 onSelect, MessengerDarkModeSetting darkMode, M2.c_2 onToggle, int flagsA, int flagsB) {
      this.user = user;
      this.avatar = avatar;
      this.displayName = displayName;
      this.isBlocked = isBlocked;
      this.isMuted = isMuted;
      this.status = status;
      this.onTap = onTap;
      this.onCall = onCall;
      this.onVideo = onVideo;
      this.onMore = onMore;
      this.chatState = chatState;
      this.items = items;
      this.onSelect = onSelect;
      this.darkMode = darkMode;
      this.onToggle = onToggle;
      this.flagsA = flagsA;
      this.flagsB = flagsB;
   }

   @Override
   public final Object invoke(Object currentComposer, Object changed) {
      ((Number)changed).intValue();
      UserProfile user = this.user;
      byte[] avatar = this.avatar;
      String displayName = this.displayName;
      boolean isBlocked = this.isBlocked;
      boolean isMuted = this.isMuted;
      String status = this.status;
      M2.g_2 onTap = this.onTap;
      M2.a_2 onCall = this.onCall;
      M2.a_2 onVideo = this.onVideo;
      M2.a_2 onMore = this.onMore;
      a0.o chatState = this.chatState;
      List items = this.items;
      M2.c_2 onSelect = this.onSelect;
      MessengerDarkModeSetting darkMode = this.darkMode;
      M2.c_2 onToggle = this.onToggle;
      // Only flagsA has its lowest bit forced on before O.d_2.b0; flagsB is passed as stored. For
      // example, flagsA 6 becomes 7 and flagsA 7 stays 7.
      int changedFlags = O.d_2.b0(this.flagsA | 1);
      O.m_2 composer = (O.m_2)currentComposer;
      int changedFlagsB = O.d_2.b0(this.flagsB);
      // The argument order must match profileContent's parameter list exactly. Several neighbours
      // share a type (three M2.a_2 callbacks and two M2.c_2), so a swap would still compile.
      ProfileScreenKt.profileContent(user, avatar, displayName, isBlocked, isMuted, status, onTap, onCall, onVideo, onMore, chatState, items, onSelect, darkMode, onToggle, composer, changedFlags, changedFlagsB);
      return z2.p_2.a;
   }
}
