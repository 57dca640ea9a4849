/*
 * Action that clears a loading flag. Then, if the index is not negative, it calls
 * NextPageLoaderKt.launchScrollToMatch with the stored scope, LazyListState and index.
 */
package app.chat.ui2;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class RetryLaunchAction implements Function0 {
   public final int index;
   public final LazyListState $repository;
   public final CoroutineScope $scope;
   public final MutableState loading;

   public RetryLaunchAction(int index, CoroutineScope scope, MutableState loading, LazyListState repository) {
      this.index = index;
      this.$scope = scope;
      this.loading = loading;
      this.$repository = repository;
   }

   @Override
   public final Object invoke() {
      MutableState loadingState = this.loading;
      // The flag is set to false before the index check, so even an index of -1 clears it.
      loadingState.setValue(false);
      int target = this.index;
      // a negative index means there is nothing to launch
      if(target >= 0) {
         NextPageLoaderKt.launchScrollToMatch(this.$scope, this.$repository, target);
      }

      return Unit.INSTANCE;
   }
}
