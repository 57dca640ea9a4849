/*
 * Defers a call to ChatThemeUi.drawLabel. The url, label, two long ids, chatState and flags are
 * fixed at construction, and invoke adds the composer it receives.
 */
package app.chat.ui2;

public final class MediaSendAction implements M2.e_2 {
	public final String url;
	public final String label;
	public final long videoResId;
	public final long backgroundResId;
	public final a0.o chatState;
	public final int flags;

	public MediaSendAction(String url, String label, long videoResId, long backgroundResId, a0.o chatState, int flags) {
		this.url = url;
		this.label = label;
		this.videoResId = videoResId;
		this.backgroundResId = backgroundResId;
		this.chatState = chatState;
		this.flags = flags;
	}

	@Override
	public final Object invoke(Object currentComposer, Object changed) {
		((Number)changed).intValue();
		// The two long values go through unchanged, videoResId then backgroundResId. flags has bit
		// 0 forced on; for example, 2 becomes 3.
		ChatThemeUi.drawLabel(this.url, this.label, this.videoResId, this.backgroundResId, this.chatState, (O.m_2)currentComposer, O.d_2.b0(this.flags | 1));
		return z2.p_2.a;
	}
}
