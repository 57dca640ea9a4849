/*
 * Binds one CallLogEntry to a four-argument callback, so a later no-argument invoke passes the
 * entry's peer account id, display name, handle and video flag. The int picks a switch branch, but
 * both branches read the same four getters and make the same call, so the result is Unit.INSTANCE
 * for any value.
 */
package app.chat.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;
import win.sigao.app.data.CallLogEntry;

public final class CallLogAction implements Function0<Unit> {
    public final int switching_field;
    public final Function4 callback;
    public final CallLogEntry entry;

    /**
     * Parameters come as callback, entry, then the branch number, although the number is stored
     * first.
     */
    public CallLogAction(Function4 callAction, CallLogEntry callLogEntry, int i) {
        this.switching_field = i;
        this.callback = callAction;
        this.entry = callLogEntry;
    }

    @Override
    public final Unit invoke() {
        // 0 takes the first case; any other value, such as 1 or -1, takes default with the same
        // effect.
        switch (switching_field) {
            case 0:
                {
                    CallLogEntry entry = this.entry;
                    String peerAccountId = entry.getPeerAccountId();
                    String peerDisplayName = entry.getPeerDisplayName();
                    String peerHandle = entry.getPeerHandle();
                    // The flag is held as a boxed Boolean and passed on without unboxing.
                    Boolean isVideo = entry.isVideo();
                    this.callback.invoke(peerAccountId, peerDisplayName, peerHandle, isVideo);
                    return Unit.INSTANCE;
                }
            default:
                {
                    CallLogEntry entry2 = this.entry;
                    String peerAccountId2 = entry2.getPeerAccountId();
                    String peerDisplayName2 = entry2.getPeerDisplayName();
                    String peerHandle2 = entry2.getPeerHandle();
                    Boolean isVideo2 = entry2.isVideo();
                    this.callback.invoke(peerAccountId2, peerDisplayName2, peerHandle2, isVideo2);
                    return Unit.INSTANCE;
                }
        }
    }
}
