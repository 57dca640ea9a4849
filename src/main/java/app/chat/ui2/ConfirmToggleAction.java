package app.chat.ui2;

import O.e0_2;

public final class ConfirmToggleAction implements M2.a_2 {
	public final e0_2 errorState;
	public final boolean clearError;
	public final M2.a_2 onSuccess;
	public final e0_2 infoState;
	public final e0_2 toggleState;

	public ConfirmToggleAction(boolean clearError, M2.a_2 onSuccess, e0_2 errorState, e0_2 infoState, e0_2 toggleState) {
		this.clearError = clearError;
		this.onSuccess = onSuccess;
		this.errorState = errorState;
		this.infoState = infoState;
		this.toggleState = toggleState;
	}

	@Override
	public final Object invoke() {
		// The error is cleared on both paths. When clearError is set, infoState is emptied before
		// onSuccess runs, so onSuccess sees the empty value.
		this.errorState.setValue((Object)null);
		if(this.clearError) {
			this.infoState.setValue("");
			this.onSuccess.invoke();
		} else {
			this.toggleState.setValue(Boolean.valueOf(false));
		}

		return z2.p_2.a;
	}
}
