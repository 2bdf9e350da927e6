/*
 * Dialog that asks for a folder name in a text field, with OK and cancel buttons whose clicks go
 * to DialogListener callbacks through DialogClickListener. Callers read the typed name with
 * getText, for instance from the OK callback.
 */
package com.solsalix.amsuite.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.solsalix.icp.R;

public final class NewFolderDialog extends Dialog {

	private EditText inputView;
	private Button okButton;
	private Button cancelButton;

	public NewFolderDialog(Context context) {
		super(context, R.style.newFolder_dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.suite_layout_dlg_add_folder,
				null);
		inputView = (EditText) view.findViewById(R.id.ed_name);
		okButton = (Button) view.findViewById(R.id.btn_ok);
		cancelButton = (Button) view.findViewById(R.id.btn_cancel);
		setContentView(view);
		// Asks for the soft keyboard to be shown when the dialog's window gets focus, so typing
		// can start at once.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	public final String getText() {
		// Returns the text as typed, untrimmed; an empty field gives an empty string.
		return inputView.getText().toString();
	}

	public final void setOkListener(DialogListener callback_) {
		this.okButton.setOnClickListener(new DialogClickListener(this,
				callback_));
	}

	public final void setCancelListener(DialogListener callback_) {
		this.cancelButton.setOnClickListener(new DialogClickListener(this,
				callback_));
	}

	@Override
	public final void show() {

		super.show();
	}

}
