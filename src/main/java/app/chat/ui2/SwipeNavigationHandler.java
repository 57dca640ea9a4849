/*
 * Touch handler for a paged viewer. A touch in the left 32% of the input width steps currentIndex
 * back, and a touch elsewhere steps it forward through pages, with onEnd called past the last
 * page. Each successful step resets targetIndex to 0. On the first page, a back touch instead sets
 * indexState to 0 and targetIndex to 0.
 */
package app.chat.ui2;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputScope;
import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SwipeNavigationHandler implements Function1<Offset, Unit> {
    public final PointerInputScope pagerState;
    public final List pages;
    public final Function0 onEnd;
    public final MutableIntState currentIndex;
    public final MutableIntState targetIndex;
    public final MutableFloatState indexState;

    public SwipeNavigationHandler(PointerInputScope pagerState, List pages, Function0 onEnd,
            MutableIntState currentIndex, MutableIntState targetIndex, MutableFloatState indexState) {
        this.pagerState = pagerState;
        this.pages = pages;
        this.onEnd = onEnd;
        this.currentIndex = currentIndex;
        this.targetIndex = targetIndex;
        this.indexState = indexState;
    }

    @Override
    public final Unit invoke(Offset bounds) {
        float xPos = GestureValues.offsetX(bounds);
        float targetMax = GestureValues.inputWidth(this.pagerState);
        // With width 1000 the cutoff is 320, so x 300 goes back and x 320 goes forward.
        float cutoffThreshold = targetMax * 0.32f;

        if (xPos < cutoffThreshold) {
            int backwardIndex = this.currentIndex.getIntValue();
            if (backwardIndex > 0) {
                this.currentIndex.setIntValue(backwardIndex - 1);
                this.targetIndex.setIntValue(0);
            } else {
                this.indexState.setFloatValue(0.0f);
                this.targetIndex.setIntValue(0);
            }
        } else {
            int forwardIndex = this.currentIndex.getIntValue();
            // getLastIndex is -1 for an empty list, so with no pages every forward touch calls
            // onEnd.
            int lastBounds = CollectionsKt.getLastIndex(this.pages);

            // Forward moves only while the index is below the last index of pages. Otherwise onEnd runs
            // and both index states keep their values.
            if (forwardIndex < lastBounds) {
                this.currentIndex.setIntValue(forwardIndex + 1);
                this.targetIndex.setIntValue(0);
            } else {
                this.onEnd.invoke();
            }
        }
        return Unit.INSTANCE;
    }
}
