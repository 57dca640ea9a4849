/*
 * Puts audio settings back when a Compose DisposableEffect is disposed. The constructor takes the
 * microphone-mute flag, the speakerphone flag, the audio mode and the focus request to use.
 * dispose writes those values to the AudioManager, then gives up the focus request. Nothing is
 * changed until dispose runs, and a null manager makes dispose do nothing.
 */
package app.chat.ui2;

import android.media.AudioFocusRequest;
import android.media.AudioManager;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.DisposableEffectScope;
import kotlin.ResultKt;

public final class AudioFocusReleaser implements DisposableEffectResult {
	public final AudioManager audioManager;
	public final boolean micMuted;
	public final boolean speakerOn;
	public final int audioMode;
	public final AudioFocusRequest focusRequest;

	public AudioFocusReleaser(DisposableEffectScope $this$DisposableEffect, AudioManager audioManager, boolean micMuted, boolean speakerOn, int audioMode, AudioFocusRequest focusRequest) {
		this.audioManager = audioManager;
		this.micMuted = micMuted;
		this.speakerOn = speakerOn;
		this.audioMode = audioMode;
		this.focusRequest = focusRequest;
	}

	// Restores the previous audio routing and releases audio focus
	@Override
	public final void dispose() {
		AudioManager manager = this.audioManager;
		// A throw ends the sequence at that step, so the later settings are not written and focus
		// is not abandoned. The Throwable goes to ResultKt.createFailure, whose result is dropped,
		// so nothing leaves dispose.
		try {
			if(manager != null) {
				manager.setMicrophoneMute(this.micMuted);
			}

			if(manager != null) {
				manager.setSpeakerphoneOn(this.speakerOn);
			}

			if(manager != null) {
				manager.setMode(this.audioMode);
			}

			AudioFocusRequest request = this.focusRequest;
			// A null request skips only this step; the three settings above have already been
			// written.
			if(request != null && manager != null) {
				manager.abandonAudioFocusRequest(request);
			}
		} catch (Throwable e) {
			ResultKt.createFailure(e);
		}
	}
}
