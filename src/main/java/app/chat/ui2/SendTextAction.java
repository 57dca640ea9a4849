/*
 * Copies a text message's body to the clipboard, then clears the captured MutableState. Non-text
 * content skips the copy, but the state is cleared in every case.
 */
package app.chat.ui2;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.ClipboardManager;
import androidx.compose.ui.text.AnnotatedString;
import java.util.Collections;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import win.sigao.app.data.MessageContent;
import win.sigao.app.data.ThreadMessage;

public final class SendTextAction implements Function0 {
    public final ThreadMessage message;
    public final ClipboardManager handler;
    public final MutableState state;

    public SendTextAction(ThreadMessage threadMessage, ClipboardManager eventSinkProvider, MutableState mutableState) {
        this.message = threadMessage;
        this.handler = eventSinkProvider;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        ThreadMessage threadMessage = this.message;
        if (threadMessage.getContent() instanceof MessageContent.Text) {
            // The body is wrapped as an AnnotatedString with empty span and paragraph style lists,
            // so only plain text is copied.
            AnnotatedString text = new AnnotatedString(((MessageContent.Text) threadMessage.getContent()).getBody(), Collections.emptyList(), Collections.emptyList());
            this.handler.setText(text);
        }
        // This runs after the optional copy, so the state resets even when nothing was copied.
        this.state.setValue(null);
        return Unit.INSTANCE;
    }
}
