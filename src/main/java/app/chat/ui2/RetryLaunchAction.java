package app.chat.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class RetryLaunchAction implements Function0 {
   public final int index;
   public final A.I_2 $repository;
   public final CoroutineScope $scope;
   public final MutableState loading;

   public RetryLaunchAction(int index, CoroutineScope scope, MutableState loading, A.I_2 repository) {
      this.index = index;
      this.$scope = scope;
      this.loading = loading;
      this.$repository = repository;
   }

   @Override
   public final Object invoke() {
      // Loading is cleared first and unconditionally, even when the index is negative and nothing
      // starts.
      MutableState loadingState = this.loading;
      loadingState.setValue(false);
      int target = this.index;
      // a negative index means there is nothing to launch
      if(target >= 0) {
         RetryCoroutine retry = new RetryCoroutine(this.$repository, target, null);
         V2.F_2.w(this.$scope, null, null, retry, 3);
      }

      return Unit.INSTANCE;
   }
}
