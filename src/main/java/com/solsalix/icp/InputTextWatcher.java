/*
 * Keeps the input on one line and toggles the clear button. Newlines are stripped and the text is
 * written back, and the button is shown only for non-empty text.
 */
package com.solsalix.icp;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class InputTextWatcher implements TextWatcher {

	private IcpQueryFragment fragment;
	InputTextWatcher(IcpQueryFragment target) {
		fragment = target;
	}
	
	@Override
	public void afterTextChanged(Editable editresultable) {
		String inputs = editresultable.toString();
		if (inputs.contains("\n")) {
			inputs = inputs.replaceAll("\n", "");
			// This setText triggers afterTextChanged again, but the second pass finds no newline,
			// so it does not loop. For example, "ab", a newline, then "cd" becomes "abcd" with the
			// cursor at 4.
			fragment.inputEdit.setText(inputs);
			fragment.inputEdit.setSelection(inputs.length());
		}
		if (inputs.length() > 0) {
			fragment.clearButton.setVisibility(View.VISIBLE);
		} else {
			fragment.clearButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int before) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
