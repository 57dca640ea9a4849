/*
 * Stores every argument of one ChatThemeUi.renderConversation call so it can be replayed as a
 * function of a Composer and an int. The arguments are the conversation summary, the participant,
 * message and attachment lists, the draft and placeholder texts, a list state and many callbacks.
 * invoke copies each field to a local and passes them in constructor order, followed by the
 * Composer and four flag words. Nothing here reads or changes the lists or calls any callback;
 * they only travel to renderConversation.
 */
package app.chat.ui2;

import java.util.List;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import win.sigao.app.data.ConversationSummary;

/**
 * Fields are declared in a different order from the constructor, but the call in invoke follows
 * constructor order, which is the order renderConversation takes. A new argument has to go into
 * the constructor and the call at the same position.
 */
public final class ConversationContent implements Function2 {
   public final Function1 onOpenMedia;
   public final Function0 onLoadMore;
   public final Function0 onRetry;
   public final Function1 onSelect;
   public final Function0 onBack;
   public final List participants;
   public final Function1 onUnselect;
   public final Function2 onLongPress;
   /**
    * $changed1, $changed2 and $changed3 are extra flag words for the same call. Unlike $changed,
    * they go through O.d_2.b0 without bit 0 being set.
    */
   public final int $changed1;
   public final Function0 onClearDraft;
   public final List attachments;
   public final Function0 onScrollBottom;
   public final int $changed2;
   public final ConversationSummary summary;
   public final Function0 onScrollTop;
   public final Function1 onEdit;
   public final Function2 onSearch;
   public final M2.f_2 onReact;
   public final Function1 onForward;
   public final Function1 onTyping;
   public final int $changed;
   public final Function2 onVoice;
   public final String placeholder;
   public final Function1 onDelete;
   public final String draft;
   public final Function1 onStatus;
   public final List messages;
   public final Function2 onMediaPick;
   public final Function2 onEmoji;
   public final Function1 onAttachmentRemove;
   public final Function1 onReply;
   public final Function1 onRead;
   public final Function1 onCopy;
   public final Function1 onAttach;
   public final Function1 onOpenProfile;
   public final a0.o listState;
   public final Function1 onSend;
   public final int $changed3;

   /**
    * Stores each reference as given, with no copy and no null check, so later changes to a passed
    * list are seen when invoke runs. The callback parameters are raw Function types, so swapping
    * two of the same arity still compiles; keep the order in step with renderConversation.
    */
   public ConversationContent(ConversationSummary summary, List participants, List messages, Function1 onSend, Function1 onAttach, Function0 onBack, Function2 onMediaPick, M2.f_2 onReact, Function1 onReply, Function1 onForward, Function1 onDelete, Function1 onEdit, Function1 onCopy, Function2 onLongPress, Function0 onScrollTop, Function0 onLoadMore, Function0 onRetry, Function1 onOpenProfile, Function1 onOpenMedia, Function1 onSelect, Function1 onUnselect, a0.o listState, String draft, String placeholder, List attachments, Function1 onAttachmentRemove, Function2 onSearch, Function2 onVoice, Function2 onEmoji, Function1 onTyping, Function1 onRead, Function1 onStatus, Function0 onScrollBottom, Function0 onClearDraft, int changed, int changed1, int changed2, int changed3) {
      this.summary = summary;
      this.participants = participants;
      this.messages = messages;
      this.onSend = onSend;
      this.onAttach = onAttach;
      this.onBack = onBack;
      this.onMediaPick = onMediaPick;
      this.onReact = onReact;
      this.onReply = onReply;
      this.onForward = onForward;
      this.onDelete = onDelete;
      this.onEdit = onEdit;
      this.onCopy = onCopy;
      this.onLongPress = onLongPress;
      this.onScrollTop = onScrollTop;
      this.onLoadMore = onLoadMore;
      this.onRetry = onRetry;
      this.onOpenProfile = onOpenProfile;
      this.onOpenMedia = onOpenMedia;
      this.onSelect = onSelect;
      this.onUnselect = onUnselect;
      this.listState = listState;
      this.draft = draft;
      this.placeholder = placeholder;
      this.attachments = attachments;
      this.onAttachmentRemove = onAttachmentRemove;
      this.onSearch = onSearch;
      this.onVoice = onVoice;
      this.onEmoji = onEmoji;
      this.onTyping = onTyping;
      this.onRead = onRead;
      this.onStatus = onStatus;
      this.onScrollBottom = onScrollBottom;
      this.onClearDraft = onClearDraft;
      this.$changed = changed;
      this.$changed1 = changed1;
      this.$changed2 = changed2;
      this.$changed3 = changed3;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      // composerArg is cast without a check, and the second argument must be an Integer for the
      // unboxing to succeed even though its value is unused.
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).intValue();
      // Only the first flag word gets bit 0 set, so a stored 16 becomes 17. The other three are
      // passed through O.d_2.b0 as stored.
      int flags = O.d_2.b0(this.$changed | 1);
      int flags1 = O.d_2.b0(this.$changed1);
      int flags2 = O.d_2.b0(this.$changed2);
      int flags3 = O.d_2.b0(this.$changed3);
      ConversationSummary summary = this.summary;
      List participants = this.participants;
      List messages = this.messages;
      Function1 onSend = this.onSend;
      Function1 onAttach = this.onAttach;
      Function0 onBack = this.onBack;
      Function2 onMediaPick = this.onMediaPick;
      M2.f_2 onReact = this.onReact;
      Function1 onReply = this.onReply;
      Function1 onForward = this.onForward;
      Function1 onDelete = this.onDelete;
      Function1 onEdit = this.onEdit;
      Function1 onCopy = this.onCopy;
      Function2 onLongPress = this.onLongPress;
      Function0 onScrollTop = this.onScrollTop;
      Function0 onLoadMore = this.onLoadMore;
      Function0 onRetry = this.onRetry;
      Function1 onOpenProfile = this.onOpenProfile;
      Function1 onOpenMedia = this.onOpenMedia;
      Function1 onSelect = this.onSelect;
      Function1 onUnselect = this.onUnselect;
      a0.o listState = this.listState;
      String draft = this.draft;
      String placeholder = this.placeholder;
      List attachments = this.attachments;
      Function1 onAttachmentRemove = this.onAttachmentRemove;
      Function2 onSearch = this.onSearch;
      Function2 onVoice = this.onVoice;
      Function2 onEmoji = this.onEmoji;
      Function1 onTyping = this.onTyping;
      Function1 onRead = this.onRead;
      Function1 onStatus = this.onStatus;
      Function0 onScrollBottom = this.onScrollBottom;
      Function0 onClearDraft = this.onClearDraft;
      // The Composer comes after onClearDraft, the last data argument, and before the four flag
      // words. Unit is returned regardless of what the call does.
      ChatThemeUi.renderConversation(summary, participants, messages, onSend, onAttach, onBack, onMediaPick, onReact, onReply, onForward, onDelete, onEdit, onCopy, onLongPress, onScrollTop, onLoadMore, onRetry, onOpenProfile, onOpenMedia, onSelect, onUnselect, listState, draft, placeholder, attachments, onAttachmentRemove, onSearch, onVoice, onEmoji, onTyping, onRead, onStatus, onScrollBottom, onClearDraft, composer, flags, flags1, flags2, flags3);
      return Unit.INSTANCE;
   }
}
