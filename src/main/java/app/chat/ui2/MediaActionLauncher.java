/*
 * Defers a call to ChatThemeUi.TitleSubtitle. The constructor fixes path, subtitle, clearFlag,
 * chatState and flags, and invoke supplies the composer and returns z2.p_2.a.
 */
package app.chat.ui2;

public final class MediaActionLauncher implements M2.e_2 {
	public final String path;
	public final String subtitle;
	public final boolean clearFlag;
	public final a0.o chatState;
	public final int flags;

	public MediaActionLauncher(String path, String subtitle, boolean clearFlag, a0.o chatState, int flags) {
		this.path = path;
		this.subtitle = subtitle;
		this.clearFlag = clearFlag;
		this.chatState = chatState;
		this.flags = flags;
	}

	@Override
	public final Object invoke(Object currentComposer, Object changed) {
		((Number)changed).intValue();
		// flags gets its lowest bit set before O.d_2.b0; for example, 4 becomes 5.
		ChatThemeUi.TitleSubtitle(this.path, this.subtitle, this.clearFlag, this.chatState, (O.m_2)currentComposer, O.d_2.b0(this.flags | 1));
		return z2.p_2.a;
	}
}
