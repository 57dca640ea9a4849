/*
 * Drag callback for an audio scrubber. Each pointer change is consumed, and its x position is
 * turned into a 0-to-1 fraction of the input area's width. That fraction is stored in
 * progressState and sent as a seek to the voice player for the track held in trackIdState. The
 * drag delta is read but takes no part, so only the absolute position matters.
 */
package app.chat.ui2;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.compose.ui.input.pointer.PointerInputScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;
import win.sigao.app.data.SigaoVoicePlayer;

public final class AudioSeekHandler implements Function2<PointerInputChange, Float, Unit> {
    public final PointerInputScope playerState;
    public final MutableFloatState progressState;
    public final MutableState<String> trackIdState;

    public AudioSeekHandler(PointerInputScope playerState, MutableFloatState progressState,
            MutableState<String> trackIdState) {
        this.playerState = playerState;
        this.progressState = progressState;
        this.trackIdState = trackIdState;
    }

    @Override
    public final Unit invoke(PointerInputChange draw, Float deltaX) {
        PointerInputChange drawScope = draw;
        deltaX.floatValue();
        drawScope.consume();

        // The input area's width is read as the width. The x position divided by it gives the
        // fraction passed to coerceIn with 0 and 1.
        float targetDrawWidth = GestureValues.inputWidth(this.playerState);
        float relativeX = GestureValues.positionX(drawScope);

        // For example, x 150 over width 300 gives 0.5, and x -20 clamps to 0.
        float offsetFraction = RangesKt.coerceIn(relativeX / targetDrawWidth, 0.0f, 1.0f);

        this.progressState.setFloatValue(offsetFraction);

        String currentId = this.trackIdState.getValue();
        // With no track id, the progress state still moves but no seek is sent.
        if (currentId != null) {
            SigaoVoicePlayer.INSTANCE.seekToFraction(currentId, offsetFraction);
        }
        return Unit.INSTANCE;
    }
}
