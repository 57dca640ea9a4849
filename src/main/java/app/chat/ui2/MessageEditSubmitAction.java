/*
 * Submits the message draft. The draft text is trimmed, and a non-empty result either edits the
 * message held in editTarget or sends a new one with the current quotePreview. Both paths clear
 * the draft, call ChatThemeUi.samplerMutableState on replyTarget with false and pass false to
 * msgHelper. Only the edit path sets the status text, and only the send path clears quotePreview.
 */
package app.chat.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import androidx.compose.runtime.MutableState;
import win.sigao.app.data.ReplyQuotePreview;
import win.sigao.app.data.ThreadMessage;

public final class MessageEditSubmitAction implements Function0 {
	public final Function2 udFuture;
	public final Function1 msgHelper;
	public final Function2 msgHelperChain;
	public final MutableState draftState;
	public final MutableState editTarget;
	public final MutableState replyTarget;
	public final MutableState statusState;
	public final MutableState quotePreview;

	public MessageEditSubmitAction(Function2 udFuture, Function1 msgHelper, Function2 msgHelperChain, MutableState draftState, MutableState editTarget, MutableState replyTarget, MutableState statusState, MutableState quotePreview) {
		this.udFuture = udFuture;
		this.msgHelper = msgHelper;
		this.msgHelperChain = msgHelperChain;
		this.draftState = draftState;
		this.editTarget = editTarget;
		this.replyTarget = replyTarget;
		this.statusState = statusState;
		this.quotePreview = quotePreview;
	}

	@Override
	public final Object invoke() {
		// The trimmed text is what gets sent; for example, "  hi " becomes "hi", and a draft of
		// only spaces trims to empty.
		String text = StringsKt.trim((String)this.draftState.getValue()).toString();
		// An empty result from StringsKt.trim makes the submit do nothing: the draft, targets and
		// status keep their values.
		if(text.length() > 0) {
			ThreadMessage editing = (ThreadMessage)this.editTarget.getValue();
			if(editing != null) {
				String id = editing.getId();
				// udFuture gets the message id and new text before any state is cleared, so a
				// throw from it leaves the draft and edit target in place.
				this.udFuture.invoke(id, text);
				this.editTarget.setValue(null);
				this.draftState.setValue("");
				ChatThemeUi.samplerMutableState(this.replyTarget, false);
				this.msgHelper.invoke(Boolean.valueOf(false));
				this.statusState.setValue("Message edited");
			} else {
				ReplyQuotePreview quote = (ReplyQuotePreview)this.quotePreview.getValue();
				// quote is null when no reply preview is set and is passed through as is; the edit
				// path never reads it.
				this.msgHelperChain.invoke(text, quote);
				this.draftState.setValue("");
				ChatThemeUi.samplerMutableState(this.replyTarget, false);
				this.quotePreview.setValue(null);
				this.msgHelper.invoke(Boolean.valueOf(false));
			}
		}

		return Unit.INSTANCE;
	}
}
