package app.chat.ui2;

import O.e0_2;
import win.sigao.app.data.ReplyQuotePreview;
import win.sigao.app.data.ThreadMessage;

public final class MessageEditSubmitAction implements M2.a_2 {
	public final M2.e_2 udFuture;
	public final M2.c_2 msgHelper;
	public final M2.e_2 msgHelperChain;
	public final e0_2 draftState;
	public final e0_2 editTarget;
	public final e0_2 replyTarget;
	public final e0_2 statusState;
	public final e0_2 quotePreview;

	public MessageEditSubmitAction(M2.e_2 udFuture, M2.c_2 msgHelper, M2.e_2 msgHelperChain, e0_2 draftState, e0_2 editTarget, e0_2 replyTarget, e0_2 statusState, e0_2 quotePreview) {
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
		t.u_2 accentColor = ChatThemeUi.accentColor;
		String text = U2.f_2.Q0((String)this.draftState.getValue()).toString();
		// An empty result from U2.f_2.Q0 makes the submit do nothing: the draft, targets and
		// status keep their values.
		if(text.length() > 0) {
			ThreadMessage editing = (ThreadMessage)this.editTarget.getValue();
			// A non-null editTarget means this is an edit. The id and text go to udFuture instead
			// of a new send, and quotePreview is left as it is.
			if(editing != null) {
				String id = editing.getId();
				this.udFuture.invoke(id, text);
				this.editTarget.setValue((Object)null);
				this.draftState.setValue("");
				ChatThemeUi.setFlagState(this.replyTarget, false);
				this.msgHelper.invoke(Boolean.valueOf(false));
				this.statusState.setValue("Message edited");
			} else {
				// The quote is read before quotePreview is cleared below; in the other order the
				// message would go out without it.
				ReplyQuotePreview quote = (ReplyQuotePreview)this.quotePreview.getValue();
				this.msgHelperChain.invoke(text, quote);
				this.draftState.setValue("");
				ChatThemeUi.setFlagState(this.replyTarget, false);
				this.quotePreview.setValue((Object)null);
				this.msgHelper.invoke(Boolean.valueOf(false));
			}
		}

		return z2.p_2.a;
	}
}
