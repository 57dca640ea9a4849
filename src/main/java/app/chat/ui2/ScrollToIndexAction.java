package app.chat.ui2;

import androidx.compose.foundation.lazy.LazyListState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class ScrollToIndexAction implements Function0 {
    public final int index;
    public final CoroutineScope scope;
    public final LazyListState navigation;

    public ScrollToIndexAction(int index, CoroutineScope scope, LazyListState navigation) {
        this.index = index;
        this.scope = scope;
        this.navigation = navigation;
    }

    @Override
    public final Object invoke() {
        // A negative index launches no scroll, so a value such as -1 turns the action into
        // a no-op.
        if (this.index >= 0) {
            NextPageLoaderKt.launchScrollToMatch(this.scope, this.navigation, this.index);
        }
        return Unit.INSTANCE;
    }
}
