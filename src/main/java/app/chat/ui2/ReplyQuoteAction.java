/*
 * Bound to one ThreadMessage and two O.e0_2 holders. invoke first clears replyState, then fills
 * previewState. Branch 0 stores a ReplyQuotePreview built from the message, while any other branch
 * number stores the ThreadMessage itself. Readers of previewState therefore get a different type
 * depending on which branch wrote it.
 */
package app.chat.ui2;

import win.sigao.app.data.ReplyQuotePreview;
import win.sigao.app.data.ThreadMessage;

public final class ReplyQuoteAction implements M2.a_2 {
    public final int switching_field;
    public final ThreadMessage message;
    public final O.e0_2 replyState;
    public final O.e0_2 previewState;

    public ReplyQuoteAction(ThreadMessage threadMessage, O.e0_2 mutableState, O.e0_2 mutableState2, int i) {
        this.switching_field = i;
        this.message = threadMessage;
        this.replyState = mutableState;
        this.previewState = mutableState2;
    }

    @Override
    public final Object invoke() {
        z2.p_2 unit = z2.p_2.a;
        ThreadMessage threadMessage = this.message;
        O.e0_2 previewState = this.previewState;
        O.e0_2 replyState = this.replyState;
        switch (this.switching_field) {
            case 0:
                {
                    t.u_2 sharedValue = ChatScreenSupport.sharedValue;
                    replyState.setValue(null);
                    // The preview carries the message id, then "You" for outgoing messages or the
                    // sender name otherwise, then the text ChatScreenSupport.quotePreviewText
                    // derives from the content.
                    previewState.setValue(new ReplyQuotePreview(threadMessage.getId(),
                            threadMessage.isOutgoing() ? "You" : threadMessage.getSenderName(),
                            ChatScreenSupport.quotePreviewText(threadMessage.getContent())));
                    return unit;
                }
            default:
                {
                    t.u_2 sharedValue2 = ChatScreenSupport.sharedValue;
                    replyState.setValue(null);
                    previewState.setValue(threadMessage);
                    return unit;
                }
        }
    }
}
