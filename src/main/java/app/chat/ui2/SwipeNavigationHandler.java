package app.chat.ui2;

import java.util.List;

public final class SwipeNavigationHandler implements M2.c_2 {
    public final s0.A_2 pagerState;
    public final List pages;
    public final M2.a_2 onEnd;
    public final O.i0_2 currentIndex;
    public final O.i0_2 targetIndex;
    public final O.c0_2 indexState;

    public SwipeNavigationHandler(s0.A_2 pagerState, List pages, M2.a_2 onEnd,
            O.i0_2 currentIndex, O.i0_2 targetIndex, O.c0_2 indexState) {
        this.pagerState = pagerState;
        this.pages = pages;
        this.onEnd = onEnd;
        this.currentIndex = currentIndex;
        this.targetIndex = targetIndex;
        this.indexState = indexState;
    }

    @Override
    public final Object invoke(Object bounds) {
        float xPos = g0.c_2.e(((g0.c_2) bounds).a);
        float targetMax = (int) (this.pagerState.m >> 32);
        // A tap in the left 32% of the width steps back and anywhere else steps forward; a width
        // of 1000 splits at 320.
        float cutoffThreshold = targetMax * 0.32f;

        if (xPos < cutoffThreshold) {
            t.u_2 updateColor = StoryScreen.storyRingColor;
            int backwardIndex = this.currentIndex.g();
            // On the first page there is no lower index, so indexState is set to 0 instead.
            // targetIndex is zeroed in both branches.
            if (backwardIndex > 0) {
                StoryScreen.setIndexState(this.currentIndex, backwardIndex - 1);
                StoryScreen.setIntState(this.targetIndex, 0);
            } else {
                ((O.h0_2) this.indexState).h(0.0f);
                StoryScreen.setIntState(this.targetIndex, 0);
            }
        } else {
            t.u_2 updateColor = StoryScreen.storyRingColor;
            int forwardIndex = this.currentIndex.g();
            int lastBounds = A2.n_2.d0(this.pages);

            // Forward moves only while the index is below A2.n_2.d0(pages). Otherwise onEnd runs
            // and both index states keep their values.
            if (forwardIndex < lastBounds) {
                StoryScreen.setIndexState(this.currentIndex, forwardIndex + 1);
                StoryScreen.setIntState(this.targetIndex, 0);
            } else {
                this.onEnd.invoke();
            }
        }
        return z2.p_2.a;
    }
}
