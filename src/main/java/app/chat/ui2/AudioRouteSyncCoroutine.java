/*
 * Copies the active call's microphone-mute and speakerphone state onto the system AudioManager.
 * create builds a fresh instance from the same context and call state, and keeps the value it is
 * given in sessionSignal. invoke calls create, then runs invokeSuspend straight away and returns
 * z2.p_2.a. invokeSuspend has no suspension point, so the whole update finishes inside one call.
 */
package app.chat.ui2;

import android.content.Context;
import android.media.AudioManager;

import win.sigao.app.data.ActiveCallSessionState;

public final class AudioRouteSyncCoroutine extends F2.j_2 implements M2.e_2 {
	public Object sessionSignal;
	public final Context context;
	public final ActiveCallSessionState callState;

	public AudioRouteSyncCoroutine(Context context, ActiveCallSessionState callState, D2.d_2 continuation) {
		super(2, continuation);
		this.context = context;
		this.callState = callState;
	}

	@Override
	public final D2.d_2 create(Object value, D2.d_2 continuation) {
		AudioRouteSyncCoroutine coroutine = new AudioRouteSyncCoroutine(this.context, this.callState, continuation);
		coroutine.sessionSignal = value;
		return coroutine;
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		AudioRouteSyncCoroutine coroutine = (AudioRouteSyncCoroutine)this.create((V2.D_2)scope, (D2.d_2)continuation);
		z2.p_2 unit = z2.p_2.a;
		coroutine.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		E2.a_2 suspended = E2.a_2.COROUTINE_SUSPENDED;
		X.b_2.c0(result);
		V2.D_2 scope = (V2.D_2)this.sessionSignal;
		Context context = this.context;
		// Apply the call's mute and speaker settings to the system audio manager
		try {
			Object service = context.getSystemService("audio");
			// If getSystemService returns null or another type, the instanceof check yields a null
			// manager and neither setting is written.
			AudioManager manager = service instanceof AudioManager ? (AudioManager)service : null;
			ActiveCallSessionState state = this.callState;
			if(manager != null) {
				manager.setMicrophoneMute(state.isMicMuted());
			}

			if(manager != null) {
				manager.setSpeakerphoneOn(state.isSpeakerOn());
			}
		} catch (Throwable e) {
			// A failure from either setter is handed to X.b_2.A instead of propagating, and the
			// method still returns z2.p_2.a.
			X.b_2.A(e);
		}

		return z2.p_2.a;
	}
}
