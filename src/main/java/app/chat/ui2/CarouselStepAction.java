/*
 * Steps a carousel one item backward or forward with wrap-around: mode 0 moves back, and any other
 * mode moves forward. The new index is written into indexState first. A coroutine is then launched
 * in scope with a RetryIndexLoop holding the list state, the items and that index, so the list
 * follows the index asynchronously.
 */
package app.chat.ui2;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableIntState;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class CarouselStepAction implements Function0<Unit> {
    public final List items;
    public final CoroutineScope scope;
    public final MutableIntState indexState;
    public final LazyListState navigation;
    public final int mode;

    public CarouselStepAction(List items, CoroutineScope scope, MutableIntState indexState, LazyListState navigation, int mode) {
        this.mode = mode;
        this.items = items;
        this.scope = scope;
        this.indexState = indexState;
        this.navigation = navigation;
    }

    @Override
    public final Unit invoke() {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        CoroutineScope scope = this.scope;
        LazyListState navigation = this.navigation;
        MutableIntState indexState = this.indexState;
        List items = this.items;
        switch (mode) {
            case 0:
                // An empty list is left untouched, which also avoids a modulo by zero.
                if (!items.isEmpty()) {
                    // Adding size before the modulo keeps the result non-negative: index 0 of 5
                    // items becomes (0 - 1 + 5) % 5 = 4.
                    int prevIndex = (indexState.getIntValue() - 1 + items.size()) % items.size();
                    indexState.setIntValue(prevIndex);
                    // The launched block receives the index just computed, not a later read of
                    // indexState.
                    RetryIndexLoop loopBlock = new RetryIndexLoop(navigation, items, prevIndex);
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, loopBlock);
                }
                return unit;
            default:
                if (!items.isEmpty()) {
                    // A forward step wraps the same way: index 4 of 5 items becomes 0. The list
                    // scrolls as on a step back.
                    int nextIndex = (indexState.getIntValue() + 1) % items.size();
                    indexState.setIntValue(nextIndex);
                    RetryIndexLoop backoffBlock = new RetryIndexLoop(navigation, items, nextIndex);
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, backoffBlock);
                }
                return unit;
        }
    }
}
