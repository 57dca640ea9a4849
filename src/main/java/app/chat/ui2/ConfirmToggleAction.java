/*
 * Handles a confirm action. It always clears errorState first, then either empties infoState and
 * runs onSuccess or, when clearError is false, sets toggleState to false.
 */
package app.chat.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class ConfirmToggleAction implements Function0 {
	public final MutableState errorState;
	public final boolean clearError;
	public final Function0 onSuccess;
	public final MutableState infoState;
	public final MutableState toggleState;

	public ConfirmToggleAction(boolean clearError, Function0 onSuccess, MutableState errorState, MutableState infoState, MutableState toggleState) {
		this.clearError = clearError;
		this.onSuccess = onSuccess;
		this.errorState = errorState;
		this.infoState = infoState;
		this.toggleState = toggleState;
	}

	@Override
	public final Object invoke() {
		this.errorState.setValue(null);
		if(this.clearError) {
			// infoState is emptied before onSuccess runs, so onSuccess already sees the empty
			// string.
			this.infoState.setValue("");
			this.onSuccess.invoke();
		} else {
			this.toggleState.setValue(Boolean.valueOf(false));
		}

		return Unit.INSTANCE;
	}
}
