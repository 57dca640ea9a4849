/*
 * Stores the arguments of one MessengerScreensKt.renderProfile call and replays it when invoked
 * with a Composer and an ignored int. The arguments are a UserProfile, avatar bytes, an item list,
 * three callbacks and a list state.
 */
package app.chat.ui2;

import java.util.List;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import screens.MessengerScreensKt;
import win.sigao.app.data.UserProfile;

/**
 * Field order differs from constructor order; invoke passes values in constructor order, which is
 * also the order renderProfile takes.
 */
public final class ProfileContent implements Function2 {
   public final List items;
   public final Function1 onSelect;
   public final Function1 onItemClick;
   public final int $changed;
   public final Function0 onEdit;
   public final UserProfile profile;
   public final a0.o listState;
   public final byte[] avatarBytes;

   public ProfileContent(UserProfile profile, byte[] avatarBytes, List items, Function1 onItemClick, Function0 onEdit, Function1 onSelect, a0.o listState, int changed) {
      this.profile = profile;
      this.avatarBytes = avatarBytes;
      this.items = items;
      this.onItemClick = onItemClick;
      this.onEdit = onEdit;
      this.onSelect = onSelect;
      this.listState = listState;
      this.$changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).intValue();
      // Bit 0 of the stored flags is set before O.d_2.b0, so 0 becomes 1. The avatar array and
      // item list go on by reference, with no copy.
      int flags = O.d_2.b0(this.$changed | 1);
      UserProfile profile = this.profile;
      byte[] avatarBytes = this.avatarBytes;
      List items = this.items;
      Function1 onItemClick = this.onItemClick;
      Function0 onEdit = this.onEdit;
      Function1 onSelect = this.onSelect;
      a0.o listState = this.listState;
      MessengerScreensKt.renderProfile(profile, avatarBytes, items, onItemClick, onEdit, onSelect, listState, composer, flags);
      return Unit.INSTANCE;
   }
}
