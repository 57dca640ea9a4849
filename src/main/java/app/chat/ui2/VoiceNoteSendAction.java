/*
 * Defers a call to ChatThemeUi.drawVoiceNote. The voice note, isOutgoing, sender, timestamp,
 * onSent, the E.d_2 value and chatState are fixed at construction, and invoke adds the current
 * composer.
 */
package app.chat.ui2;

import win.sigao.app.data.MessageContent;

public final class VoiceNoteSendAction implements M2.e_2 {
	public final MessageContent.VoiceNote voiceNote;
	public final boolean isOutgoing;
	public final h0.r_2 sender;
	public final long timestamp;
	public final M2.a_2 onSent;
	public final E.d_2 composer;
	public final a0.o chatState;
	public final int flags;

	public VoiceNoteSendAction(MessageContent.VoiceNote voiceNote, boolean isOutgoing, h0.r_2 sender, long timestamp, M2.a_2 onSent, E.d_2 composer, a0.o chatState, int flags) {
		this.voiceNote = voiceNote;
		this.isOutgoing = isOutgoing;
		this.sender = sender;
		this.timestamp = timestamp;
		this.onSent = onSent;
		this.composer = composer;
		this.chatState = chatState;
		this.flags = flags;
	}

	@Override
	public final Object invoke(Object currentComposer, Object changed) {
		((Number)changed).intValue();
		// The stored field named composer is passed alongside the currentComposer argument, not in
		// place of it. flags gets bit 0 set before O.d_2.b0; for example, 8 becomes 9.
		ChatThemeUi.drawVoiceNote(this.voiceNote, this.isOutgoing, this.sender, this.timestamp, this.onSent, this.composer, this.chatState, (O.m_2)currentComposer, O.d_2.b0(this.flags | 1));
		return z2.p_2.a;
	}
}
