package app.chat.ui2;

import win.sigao.app.data.SigaoVoicePlayer;

public final class AudioSeekHandler implements M2.e_2 {
    public final s0.A_2 playerState;
    public final O.c0_2 progressState;
    public final O.e0_2 trackIdState;

    public AudioSeekHandler(s0.A_2 playerState, O.c0_2 progressState,
            O.e0_2 trackIdState) {
        this.playerState = playerState;
        this.progressState = progressState;
        this.trackIdState = trackIdState;
    }

    @Override
    public final Object invoke(Object draw, Object deltaX) {
        s0.q_2 drawScope = (s0.q_2) draw;
        ((Float) deltaX).floatValue();
        drawScope.a();

        // The upper 32 bits of m are read as the width. The x position divided by it gives the
        // fraction passed to q0.c_2.y with 0 and 1.
        float targetDrawWidth = (float) ((int) (this.playerState.m >> 32));
        float relativeX = g0.c_2.e(drawScope.c);

        float offsetFraction = q0.c_2.y(relativeX / targetDrawWidth, 0.0f, 1.0f);
        t.u_2 updatedColor = ChatThemeUi.accentColor;

        ((O.h0_2) this.progressState).h(offsetFraction);

        String currentId = (String) this.trackIdState.getValue();
        // Without a current track id only the progress state changes, and the player is not asked
        // to seek.
        if (currentId != null) {
            SigaoVoicePlayer.INSTANCE.seekToFraction(currentId, offsetFraction);
        }
        return z2.p_2.a;
    }
}
